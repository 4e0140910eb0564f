/*
 * Reads and writes a KillStreakCC on a ProtocolBuffer as nothing but its items list, handing every
 * element to the list codec that the protocol supplies. init must run before decode or encode,
 * because both use the lateinit list codec, and touching it earlier throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem

class CodecKillStreakCC : ICodec {
    lateinit var codec_items: ICodec

    override fun init(protocol: IProtocol) {
        // The element and list flags are both false, which matches the non-null List cast in
        // decode.
        codec_items = protocol.getCodec(ListCodecInfo(TypeCodecInfo(KillStreakItem::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): KillStreakCC {
        val newObject = KillStreakCC()
        newObject.items = codec_items.decode(protocolBuffer) as kotlin.collections.List<projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem>
        return newObject
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as KillStreakCC
        codec_items.encode(protocolBuffer, cc.items)
    }
}
