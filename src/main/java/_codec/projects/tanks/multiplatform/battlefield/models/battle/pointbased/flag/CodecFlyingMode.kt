/*
 * Maps FlyingMode to an int code and back. Decode checks the code range, while encode writes the
 * ordinal directly.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode

class CodecFlyingMode : ICodec {
	override fun init(protocol : IProtocol) {
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val code = protocolBuffer.buffer.readInt()
		// Codes 0 to 4 must match the FlyingMode ordinals for a round trip. For example, IMPACT is
		// written as ordinal 2 and reads back through this branch. Any other int, such as 5 or -1,
		// throws.
		return when (code) {
			0 -> FlyingMode.FLY
			1 -> FlyingMode.ROLL
			2 -> FlyingMode.IMPACT
			3 -> FlyingMode.DROP
			4 -> FlyingMode.KILL
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			protocolBuffer.buffer.writeInt(
					(optionalObject as FlyingMode).ordinal
			)
		}
	}
}
