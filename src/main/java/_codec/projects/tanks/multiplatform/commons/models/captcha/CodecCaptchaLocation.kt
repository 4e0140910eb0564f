/*
 * Maps the six CaptchaLocation values to and from an int in the protocol buffer. Encode writes the
 * ordinal, and decode reads it back through a fixed table of codes 0 to 5. The two stay consistent
 * only while the enum declares its items in that same order.
 */
package _codec.projects.tanks.multiplatform.commons.models.captcha

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

class CodecCaptchaLocation : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        var index = buffer.readInt()
        // An unknown code, such as 6 or -1, throws instead of returning a value.
        return when (index) {
            0 -> CaptchaLocation.LOGIN_FORM
            1 -> CaptchaLocation.REGISTER_FORM
            2 -> CaptchaLocation.CLIENT_STARTUP
            3 -> CaptchaLocation.RESTORE_PASSWORD_FORM
            4 -> CaptchaLocation.EMAIL_CHANGE_HASH
            5 -> CaptchaLocation.ACCOUNT_SETTINGS_FORM
            else -> throw Exception("Enum item not found for code $index")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val enumValue = value as CaptchaLocation
            val writer = protocolBuffer.buffer
            writer.writeInt(enumValue.ordinal)
        }
    }

    override fun init(protocol: IProtocol) {
    }
}
