/*
 * Reads and writes an ActiveAfterDeathCC as a single boolean, leaving the byte layout to the
 * Boolean codec that init fetches from the protocol. init has to be called first, since that codec
 * field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathCC

class CodecActiveAfterDeathCC : ICodec {
	lateinit var codec_enabled: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any = ActiveAfterDeathCC().apply {
		enabled = codec_enabled.decode(protocolBuffer) as Boolean
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
		// Null input throws instead of being encoded, and any other non-ActiveAfterDeathCC value
		// fails the cast below.
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val value = optional as ActiveAfterDeathCC
		
		codec_enabled.encode(protocolBuffer, value.enabled)
	}
}
