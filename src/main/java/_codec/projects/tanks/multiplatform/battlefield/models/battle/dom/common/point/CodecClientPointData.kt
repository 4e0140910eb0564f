/*
 * Reads and writes one control point record. Codecs come from the protocol for the boolean,
 * string, vector, state enum and tank id list, while the int id and both float scores go straight
 * to the raw buffer. decode and encode must keep the same eight-field order, because the bytes
 * carry no names. init must run first, or the lateinit codec fields throw on first use.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState

class CodecClientPointData : ICodec {
    lateinit var codec_active: ICodec

    lateinit var codec_name: ICodec

    lateinit var codec_position: ICodec

    lateinit var codec_state: ICodec

    lateinit var codec_tankIds: ICodec

    override fun init(protocol: IProtocol) {
        codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        // State is looked up with an enum codec info rather than a type codec info, so the
        // protocol supplies its enum codec for ControlPointState.
        codec_state = protocol.getCodec(EnumCodecInfo(ControlPointState::class, false))
        codec_tankIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data: ClientPointData = ClientPointData()
        data.active = codec_active.decode(protocolBuffer) as Boolean
        // id lies between active and name in the stream and is a bare int read directly from the
        // buffer.
        data.id = protocolBuffer.buffer.readInt()
        data.name = codec_name.decode(protocolBuffer) as String
        data.position = codec_position.decode(protocolBuffer) as Vector3
        // score comes before scoreChangeRate; both are bare floats, so exchanging these lines
        // would still parse but swap the two values.
        data.score = protocolBuffer.buffer.readFloat()
        data.scoreChangeRate = protocolBuffer.buffer.readFloat()
        data.state = codec_state.decode(protocolBuffer) as ControlPointState
        data.tankIds = codec_tankIds.decode(protocolBuffer) as List<Long>
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, o: Any?) {
        // Throwing before any write means a null point adds no partial bytes to the buffer.
        if (o == null) {
            throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val data: ClientPointData = o as ClientPointData
        codec_active.encode(protocolBuffer, data.active)
        protocolBuffer.buffer.writeInt(data.id)
        codec_name.encode(protocolBuffer, data.name)
        codec_position.encode(protocolBuffer, data.position)
        protocolBuffer.buffer.writeFloat(data.score)
        protocolBuffer.buffer.writeFloat(data.scoreChangeRate)
        codec_state.encode(protocolBuffer, data.state)
        codec_tankIds.encode(protocolBuffer, data.tankIds)
    }
}
