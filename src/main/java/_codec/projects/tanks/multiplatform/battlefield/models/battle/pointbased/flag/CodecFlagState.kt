/*
 * Maps FlagState to an int code and back. It has no sub-codecs, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState

class CodecFlagState : ICodec {
	override fun init(protocol : IProtocol) {
	}

	override fun decode(protocolBuffer : ProtocolBuffer) : Any {
		val code = protocolBuffer.buffer.readInt()
		// Decode uses this fixed table while encode writes the ordinal, so the table must follow
		// the enum's declaration order. For example, CARRIED must be ordinal 2 to read back as
		// CARRIED. Codes outside 0 to 4 throw.
		return when (code) {
			0 -> FlagState.AT_BASE
			1 -> FlagState.DROPPED
			2 -> FlagState.CARRIED
			3 -> FlagState.EXILED
			4 -> FlagState.FLYING
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer : ProtocolBuffer, optionalObject : Any?) {
		if (optionalObject == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			protocolBuffer.buffer.writeInt(
					(optionalObject as FlagState).ordinal
			)
		}
	}
}
