/*
 * Maps StatusEffectLifeType to one int. Encode writes its ordinal, and decode accepts only 0, 1 or
 * 2 as TEMPORARY, ACCUMULATIVE or STABLE, throwing on any other code. init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class CodecStatusEffectLifeType: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        when (code) {
            0 -> return StatusEffectLifeType.TEMPORARY
            1 -> return StatusEffectLifeType.ACCUMULATIVE
            2 -> return StatusEffectLifeType.STABLE
            else -> throw Exception("Enum item not found for code $code")
        }

    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        // The written ordinal must agree with the decode table above. For example, STABLE encodes
        // as 2 only while it is the third constant declared in the enum.
        val ordinal = (value as StatusEffectLifeType).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
