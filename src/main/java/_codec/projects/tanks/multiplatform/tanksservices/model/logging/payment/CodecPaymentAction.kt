/*
 * Converts PaymentAction values to and from a single int on the protocol buffer. decode maps codes
 * 0 through 5 to fixed constants, but encode writes the constant's ordinal. Values therefore
 * survive a round trip only while the enum's declaration order matches that table. init needs
 * nothing from the protocol.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging.payment

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction

class CodecPaymentAction : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Any code outside 0–5, such as 6 or -1, falls to the else branch and throws, so an
        // unknown action never decodes silently.
        when(code) {
            0 -> return PaymentAction.OPEN_PAYMENT
            1 -> return PaymentAction.COUNTRY_SELECT
            2 -> return PaymentAction.MODE_CHOOSE
            3 -> return PaymentAction.ITEM_CHOOSE
            4 -> return PaymentAction.CLOSE_PAYMENT
            5 -> return PaymentAction.PROCEED
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val ordinal = (obj as PaymentAction).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

}
