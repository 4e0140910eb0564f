/*
 * Reads and writes one StatusEffectDescription as four values in a fixed order. The id comes first
 * as a raw long taken straight from the underlying buffer. It is followed by the name, the
 * positive flag and the life type, each handled by a codec fetched in init, with the life type
 * going through an enum codec. encode and decode must keep this same order, since nothing in the
 * stream marks which value is which.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class CodecStatusEffectDescription : ICodec {

    lateinit var codec_name: ICodec
    lateinit var codec_positive: ICodec
    lateinit var codec_type: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_positive = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_type = protocol.getCodec(EnumCodecInfo(StatusEffectLifeType::class, false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val description = StatusEffectDescription()
        // The id does not go through a codec: it is a plain readLong on the buffer, paired with
        // the writeLong in encode.
        description.id = protocolBuffer.buffer.readLong()
        description.name = codec_name.decode(protocolBuffer) as String
        description.positive = codec_positive.decode(protocolBuffer) as Boolean
        description.type = codec_type.decode(protocolBuffer) as StatusEffectLifeType
        return description
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalobject: Any?) {
        if (optionalobject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // The `as` cast throws ClassCastException if an object of another type is passed in.
        val cc = optionalobject as StatusEffectDescription
        protocolBuffer.buffer.writeLong(cc.id)
        codec_name.encode(protocolBuffer, cc.name)
        codec_positive.encode(protocolBuffer, cc.positive)
        codec_type.encode(protocolBuffer, cc.type)
    }
}
