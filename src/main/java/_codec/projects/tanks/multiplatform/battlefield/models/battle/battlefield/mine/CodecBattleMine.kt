/*
 * Converts a BattleMine to and from a ProtocolBuffer. The two Boolean flags and the Vector3
 * position go through codecs fetched from the protocol, while the three Long ids are written
 * straight to the underlying buffer. init must run first, because each codec field is lateinit and
 * is read by both decode and encode. The field order in decode mirrors encode exactly.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine

class CodecBattleMine : ICodec {
    lateinit var codec_activated: ICodec
    lateinit var codec_expirationMine: ICodec
    lateinit var codec_position: ICodec

    /**
     * Both Boolean codecs are requested with the same non-optional TypeCodecInfo, but each keeps
     * its own field.
     */
    override fun init(protocol: IProtocol) {
        codec_activated = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_expirationMine = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = BattleMine()
        result.activated = codec_activated.decode(protocolBuffer) as Boolean
        result.expirationMine = codec_expirationMine.decode(protocolBuffer) as Boolean
        // These three Longs bypass any codec and use the raw buffer, so moving one here must be
        // matched in encode, or every later field reads shifted bytes.
        result.expirationTaskId = protocolBuffer.buffer.readLong()
        result.mineId = protocolBuffer.buffer.readLong()
        result.ownerId = protocolBuffer.buffer.readLong()
        result.position = codec_position.decode(protocolBuffer) as Vector3
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // An object that is not a BattleMine fails this cast with ClassCastException before
        // anything is written.
        val castedObj = obj as BattleMine
        codec_activated.encode(protocolBuffer, castedObj.activated)
        codec_expirationMine.encode(protocolBuffer, castedObj.expirationMine)
        protocolBuffer.buffer.writeLong(castedObj.expirationTaskId)
        protocolBuffer.buffer.writeLong(castedObj.mineId)
        protocolBuffer.buffer.writeLong(castedObj.ownerId)
        codec_position.encode(protocolBuffer, castedObj.position)
    }

}
