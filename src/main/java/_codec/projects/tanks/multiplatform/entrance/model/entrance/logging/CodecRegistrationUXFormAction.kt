/*
 * Converts RegistrationUXFormAction values to and from one int in the buffer. encode writes the
 * enum ordinal, and decode maps it back through a fixed table of codes 0 to 9. The codec has no
 * nested field codecs, so init does nothing and needs no call order.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXFormAction

class CodecRegistrationUXFormAction: ICodec {
	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code = protocolBuffer.buffer.readInt()
		// This table must list the constants in the enum's declaration order, because encode
		// writes ordinal; if the enum is reordered, the two directions disagree without any error.
		// Any code outside 0..9 throws.
		when (code) {
			0 -> return RegistrationUXFormAction.CORRECT_PASSWORD_TYPED
			1 -> return RegistrationUXFormAction.CORRECT_PASSWORD_CONFIRMATION_TYPED
			2 -> return RegistrationUXFormAction.CORRECT_USERNAME_TYPED
			3 -> return RegistrationUXFormAction.BUSY_USERNAME_TYPED
			4 -> return RegistrationUXFormAction.FORBIDDEN_USERNAME_TYPED
			5 -> return RegistrationUXFormAction.FORBIDDEN_CHARACTERS_TYPED
			6 -> return RegistrationUXFormAction.FORBIDDEN_LETTERS_TYPED
			7 -> return RegistrationUXFormAction.USERNAME_OFFER_ACCEPTED
			8 -> return RegistrationUXFormAction.SOCIAL_BUTTON_CLICKED
			9 -> return RegistrationUXFormAction.USER_AGREEMENT_ACCEPTED
			else -> throw Exception("Enum item not found for code ${code}")
		}
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Null throws before the cast, and a value of any other type fails the cast.
		protocolBuffer.buffer.writeInt((value as RegistrationUXFormAction).ordinal)
	}
}
