/*
 * Maps EmissionColorThreshold to an int code and back.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.emissioncolor

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.emissioncolor.EmissionColorThreshold

class CodecEmissionColorThreshold : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Only codes 0 and 1 are recognized, and any other int throws instead of falling back to a
        // default.
        return when (code) {
            0 -> EmissionColorThreshold.DEFAULT
            1 -> EmissionColorThreshold.STRICT
            else -> throw Exception("Enum item not found for code $code")
        }
    }


    override fun encode(protocolBuffer: ProtocolBuffer, it: Any?) {
        if (it == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val enumValue = it as EmissionColorThreshold
        // The ordinal is what gets written, so a round trip holds only while DEFAULT and STRICT
        // keep ordinals 0 and 1, as decode expects.
        protocolBuffer.buffer.writeInt(enumValue.ordinal)
    }
}
