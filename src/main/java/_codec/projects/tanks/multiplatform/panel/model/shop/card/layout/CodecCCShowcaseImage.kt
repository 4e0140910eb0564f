/*
 * Reads and writes a showcase image entry as a fixed sequence: optional height, horizontal
 * alignment, image resource, then two raw floats for the X and Y position percentages. init looks
 * up the three sub-codecs from the protocol and must run before decode or encode. Both methods
 * then walk the fields in the same order, so changing one without the other shifts every later
 * field in the stream.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment

public class CodecCCShowcaseImage : ICodec {
	/**
	 * Looked up with the flag true and decoded as Int?, so a null height is expected.
	 */
	lateinit var codec_height:ICodec
	lateinit var codec_horizontalAlignment:ICodec
	lateinit var codec_image:ICodec
	
	override fun init(protocol: IProtocol) {
		codec_height = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_horizontalAlignment = protocol.getCodec(EnumCodecInfo(ShowcaseAlignment::class, false))
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = CCShowcaseImage()
		res.height = codec_height.decode(protocolBuffer) as Int?
		res.horizontalAlignment = codec_horizontalAlignment.decode(protocolBuffer) as ShowcaseAlignment
		res.image = codec_image.decode(protocolBuffer) as ImageResource
		// Positions skip sub-codecs and are read as raw floats straight from the underlying
		// buffer.
		res.positionPercentX = protocolBuffer.buffer.readFloat()
		res.positionPercentY = protocolBuffer.buffer.readFloat()
		return res
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		 if (optionalObject==null) throw Exception("Object is null. Use @ProtocolOptional annotation.") 
		 val obj = optionalObject as CCShowcaseImage
		 codec_height.encode(protocolBuffer, obj.height)
		 codec_horizontalAlignment.encode(protocolBuffer, obj.horizontalAlignment)
		 codec_image.encode(protocolBuffer, obj.image)
		 protocolBuffer.buffer.writeFloat(obj.positionPercentX)
		 protocolBuffer.buffer.writeFloat(obj.positionPercentY)
	}
	
}
