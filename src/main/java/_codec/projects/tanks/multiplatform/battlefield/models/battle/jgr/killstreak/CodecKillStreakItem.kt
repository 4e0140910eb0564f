/*
 * Serializes one KillStreakItem as a fixed sequence: a raw int count, then the boss message, the
 * victims message and the sound, each through a codec fetched in init. decode reads the fields in
 * exactly the order encode writes them, so reordering either side alone misaligns every later
 * field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem

class CodecKillStreakItem : ICodec {
    lateinit var codec_messageToBoss: ICodec
    lateinit var codec_messageToVictims: ICodec
    lateinit var codec_sound: ICodec

    override fun init(protocol: IProtocol) {
        // The true flag here and on the sound codec pairs with the nullable casts in decode, while
        // the victims message uses false and is cast as non-null.
        codec_messageToBoss = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_messageToVictims = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): KillStreakItem {
        val newObject = KillStreakItem()
        // The count is read straight from the underlying buffer as an int, not through a codec.
        newObject.count = protocolBuffer.buffer.readInt()
        newObject.messageToBoss = codec_messageToBoss.decode(protocolBuffer) as kotlin.String?
        newObject.messageToVictims = codec_messageToVictims.decode(protocolBuffer) as kotlin.String
        newObject.sound = codec_sound.decode(protocolBuffer) as alternativa.resources.types.SoundResource?
        return newObject
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as KillStreakItem
        protocolBuffer.buffer.writeInt(cc.count)
        codec_messageToBoss.encode(protocolBuffer, cc.messageToBoss)
        codec_messageToVictims.encode(protocolBuffer, cc.messageToVictims)
        codec_sound.encode(protocolBuffer, cc.sound)
    }
}
