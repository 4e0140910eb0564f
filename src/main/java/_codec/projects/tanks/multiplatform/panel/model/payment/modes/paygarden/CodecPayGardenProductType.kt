/*
 * Maps PayGardenProductType to and from a single int on the buffer. It needs no sub-codecs, so
 * init is empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.paygarden

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenProductType

class CodecPayGardenProductType : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Codes 0, 1 and 2 give CRYSTALS, PREMIUM and ITEM. Any other value, such as 3 or -1,
        // throws.
        when (code) {
            0 -> return PayGardenProductType.CRYSTALS
            1 -> return PayGardenProductType.PREMIUM
            2 -> return PayGardenProductType.ITEM
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Writes the ordinal, so a round trip holds only while the enum's declaration order
        // matches the codes that decode expects.
        protocolBuffer.buffer.writeInt(((obj as PayGardenProductType).ordinal))
    }

}
