/*
 * Serializes a LootBoxPackageCC as its count followed by its name. The count goes straight through
 * the buffer's readInt and writeInt, while the name uses a String codec obtained in init, which
 * must run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC

class CodecLootBoxPackageCC : ICodec {

    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = LootBoxPackageCC()

        // count must come before name on both sides, or the name's bytes would be read as the
        // count.
        cc.count = protocolBuffer.buffer.readInt()

        cc.name = codec_name.decode(protocolBuffer) as String

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as LootBoxPackageCC

        protocolBuffer.buffer.writeInt(obj.count)

        codec_name.encode(protocolBuffer, obj.name)

    }
}
