/*
 * Converts an IconData to and from a ProtocolBuffer as two parts in fixed order: first the icon
 * through the protocol's enum codec for Icon, then the resource through the codec the protocol
 * gives for ImageResource. Both codecs are looked up once in init, which must run first.
 */
package _codec.projects.tanks.multiplatform.panel.model.icons

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.icons.Icon
import projects.tanks.multiplatform.panel.model.icons.IconData

class CodecIconData : ICodec {
	lateinit var codec_icon : ICodec
	lateinit var codec_resource : ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_icon = protocol.getCodec(EnumCodecInfo(Icon::class, false))
		this.codec_resource = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as IconData
		codec_icon.encode(protocolBuffer, realObject.icon)
		// The resource's byte layout is decided entirely by the ImageResource codec, and decode
		// reads it only after the icon, matching this order.
		codec_resource.encode(protocolBuffer, realObject.resource)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject = IconData()
		newObject.icon = codec_icon.decode(protocolBuffer) as Icon
		newObject.resource = codec_resource.decode(protocolBuffer) as ImageResource
		return newObject
	}
	
}
