/*
 * Converts a WarInfo to and from a ProtocolBuffer. init looks up sub-codecs for the three Strings
 * and the ImageResource. decode and encode then handle the five properties in one shared order,
 * with minRank written as a raw int between icon and title.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo

class CodecWarInfo : ICodec { 
	lateinit var codec_description : ICodec 
	lateinit var codec_icon : ICodec 
	lateinit var codec_title : ICodec 
	lateinit var codec_url : ICodec 
	
	override fun init(protocol: IProtocol) {
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_icon = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_title = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_url = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	/**
	 * Every sub-codec here is built with false and every cast is non-null, so each property is
	 * read as present. Reading must follow encode's order exactly.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any = WarInfo().apply {
		description = codec_description.decode(protocolBuffer) as String
		icon = codec_icon.decode(protocolBuffer) as ImageResource
		minRank = protocolBuffer.buffer.readInt()
		title = codec_title.decode(protocolBuffer) as String
		url = codec_url.decode(protocolBuffer) as String
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as WarInfo
		codec_description.encode(protocolBuffer, cc.description)
		codec_icon.encode(protocolBuffer, cc.icon)
		protocolBuffer.buffer.writeInt(cc.minRank)
		codec_title.encode(protocolBuffer, cc.title)
		codec_url.encode(protocolBuffer, cc.url)
	}
}
