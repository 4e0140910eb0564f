/*
 * Converts RegistrationUXScreen values to and from one int in the buffer. encode writes the enum
 * ordinal, and decode reads it back through a fixed table of codes 0 to 8. init has nothing to set
 * up.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXScreen

class CodecRegistrationUXScreen: ICodec {
	override fun init(protocol: IProtocol) {
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code = protocolBuffer.buffer.readInt()
		// The codes here must follow the enum's declaration order, since encode writes ordinal.
		// Values 9 and above, and negatives, throw.
		when (code) {
			0 -> return RegistrationUXScreen.MAIN
			1 -> return RegistrationUXScreen.VK
			2 -> return RegistrationUXScreen.FACEBOOK
			3 -> return RegistrationUXScreen.GOOGLE
			4 -> return RegistrationUXScreen.PARTNER
			5 -> return RegistrationUXScreen.LOGIN
			6 -> return RegistrationUXScreen.SITE
			7 -> return RegistrationUXScreen.TUTORIAL
			8 -> return RegistrationUXScreen.STANDALONE
			else -> throw Exception("Enum item not found for code ${code}")
		}
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Null is rejected before the cast.
		protocolBuffer.buffer.writeInt((value as RegistrationUXScreen).ordinal)
	}
}
