/*
 * Converts UserDroppableGoldSettingsCC to and from a protocol buffer, carrying only its
 * showDroppableGoldAuthor flag through a boolean sub-codec taken from the protocol. init must run
 * before decode or encode, because the lateinit codec field throws if it is read before it is
 * assigned.
 */
package _codec.projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsCC

class CodecUserDroppableGoldSettingsCC : ICodec {
	lateinit var codec_showDroppableGoldAuthor: ICodec

	
	override fun init(protocol: IProtocol) {
		codec_showDroppableGoldAuthor = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = UserDroppableGoldSettingsCC()
		obj.showDroppableGoldAuthor = codec_showDroppableGoldAuthor.decode(protocolBuffer) as kotlin.Boolean
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object fails here with an exception, and nothing is written to the buffer.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as UserDroppableGoldSettingsCC
		codec_showDroppableGoldAuthor.encode(protocolBuffer, obj.showDroppableGoldAuthor)
	}
}
