/*
 * Maps ShowMoneyBoxReason to and from an int code; init does nothing because no nested codec is
 * needed.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

class CodecShowMoneyBoxReason : ICodec{
	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Codes 0 through 4 are the only accepted values; any other, such as 5 or -1, throws
		// instead of returning a default.
		when(val code = protocolBuffer.buffer.readInt()) {
			0 -> return ShowMoneyBoxReason.PREVIOUS_BY_FIRST_HOME_ENTER
			1 -> return ShowMoneyBoxReason.CURRENT_BY_USER_ACTION
			2 -> return ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_50
			3 -> return ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_80
			4 -> return ShowMoneyBoxReason.CURRENT_BY_FULLNESS_100
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Writing the ordinal means a value decodes back to itself only while the enum's
		// declaration order matches the table in decode.
		protocolBuffer.buffer.writeInt((`object` as ShowMoneyBoxReason).ordinal)
	}
}
