/*
 * Converts an InviteEntranceCC to and from a ProtocolBuffer as a single Boolean field, and hands
 * the byte work to a Boolean codec that the protocol supplies. init must run before decode or
 * encode, because codec_enabled is lateinit and stays unset until then.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC

class CodecInviteEntranceCC: ICodec {
	internal lateinit var codec_enabled: ICodec
			
	override fun init(protocol: IProtocol) {
		// The second argument is false here, while the nullable string fields elsewhere pass true.
		codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = InviteEntranceCC()
		res.enabled = codec_enabled.decode(protocolBuffer) as Boolean
		return res
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if (value == null) {
			// A null object is rejected outright rather than written as an absent value.
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val castedValue = value as InviteEntranceCC
		codec_enabled.encode(protocolBuffer, castedValue.enabled)
	}
}
