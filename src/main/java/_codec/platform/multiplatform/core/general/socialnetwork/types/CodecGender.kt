/*
 * Converts Gender values to and from a single int in the protocol buffer. init does nothing
 * because no nested codec is needed.
 */
package _codec.platform.multiplatform.core.general.socialnetwork.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import platform.multiplatform.core.general.socialnetwork.types.Gender

class CodecGender : ICodec {
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var result: Any
		result = protocolBuffer.buffer.readInt()
		// Fixed codes are matched: 0 gives MALE, 1 FEMALE, 2 NONE; any other value, such as 5,
		// throws with that code in the message.
		when(result) {
			
			0 -> {
				return Gender.MALE
			}
			
			2 -> {
				return Gender.NONE
			}
			
			1 -> {
				return Gender.FEMALE
			}
			else -> {
				throw Exception("Enum item not found for code " + (result))
			}
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val enumValue = obj as Gender
		// Writes the constant's ordinal, so reordering the Gender constants changes the int that
		// is sent.
		protocolBuffer.buffer.writeInt(enumValue.ordinal)
	}
}
