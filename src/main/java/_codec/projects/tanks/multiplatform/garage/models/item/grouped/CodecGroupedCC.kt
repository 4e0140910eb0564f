/*
 * Converts a GroupedCC to and from a ProtocolBuffer: init fetches the Boolean codec from the
 * protocol, and decode and encode then handle the group int directly on the buffer, followed by
 * the grouped flag through that codec.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.grouped

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC

class CodecGroupedCC : ICodec {

	lateinit var codec_grouped : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_grouped = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = GroupedCC()
		// Reads must follow the encode order, group then grouped, or the flag would be taken from
		// the wrong bytes.
		cc.group  = protocolBuffer.buffer.readInt()
		cc.grouped  = codec_grouped.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as GroupedCC
		protocolBuffer.buffer.writeInt(cc.group)
		codec_grouped.encode(protocolBuffer,cc.grouped)
		
	}
	
}
