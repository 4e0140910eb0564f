/*
 * Encodes and decodes an ItemRarityCC as nothing but its rarity field, handing the bytes to the
 * enum codec that init fetches from the protocol. init must run before decode or encode, because
 * codec_rarity is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

class CodecItemRarityCC: ICodec {
    lateinit var codec_rarity: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val newItem = ItemRarityCC()
        newItem.rarity = codec_rarity.decode(protocolBuffer) as Rarity
        return newItem
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            // A null object is rejected here rather than written, so a field that may be absent
            // has to be handled by whatever codec wraps this one.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObject  = obj as ItemRarityCC
        codec_rarity.encode(protocolBuffer, castedObject .rarity)
    }

    override fun init(protocol: IProtocol) {
        codec_rarity = protocol.getCodec(EnumCodecInfo(Rarity::class, false))
    }
}
