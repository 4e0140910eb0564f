/*
 * Serializes one showcase text entry, mixing raw buffer reads for color and position with protocol
 * sub-codecs for the other fields. init resolves five sub-codecs and must run before decode or
 * encode, since the lateinit fields are otherwise unset. Both methods use the same order: color,
 * font size, alignment, X, Y, text, use-as, upper case. Reordering one side alone misaligns every
 * later field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs

public class CodecCCShowcaseText : ICodec {
	lateinit var codec_fontPercentSize:ICodec
	lateinit var codec_horizontalAlignment:ICodec
	lateinit var codec_text:ICodec
	lateinit var codec_textUseAs:ICodec
	lateinit var codec_upperCase:ICodec
	
	override fun init(protocol: IProtocol) {
		// Font size and textUseAs are requested with the flag true and cast to nullable types, so
		// either may be absent; the other sub-codecs yield non-null values.
		codec_fontPercentSize = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_horizontalAlignment = protocol.getCodec(EnumCodecInfo(ShowcaseAlignment::class, false))
		codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_textUseAs = protocol.getCodec(EnumCodecInfo(ShowcaseTextUseAs::class, true))
		codec_upperCase = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = CCShowcaseText()
		// Color is a plain 32-bit int from the buffer rather than a sub-codec, so it is never
		// null.
		res.color = protocolBuffer.buffer.readInt()
		res.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
		res.horizontalAlignment = codec_horizontalAlignment.decode(protocolBuffer) as ShowcaseAlignment
		res.positionPercentX = protocolBuffer.buffer.readFloat()
		res.positionPercentY = protocolBuffer.buffer.readFloat()
		res.text = codec_text.decode(protocolBuffer) as String
		res.textUseAs = codec_textUseAs.decode(protocolBuffer) as ShowcaseTextUseAs?
		res.upperCase = codec_upperCase.decode(protocolBuffer) as Boolean
		return res
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		 if (optionalObject==null) throw Exception("Object is null. Use @ProtocolOptional annotation.") 
		 val obj = optionalObject as CCShowcaseText
		 protocolBuffer.buffer.writeInt(obj.color)
		 codec_fontPercentSize.encode(protocolBuffer, obj.fontPercentSize)
		 codec_horizontalAlignment.encode(protocolBuffer, obj.horizontalAlignment)
		 protocolBuffer.buffer.writeFloat(obj.positionPercentX)
		 protocolBuffer.buffer.writeFloat(obj.positionPercentY)
		 codec_text.encode(protocolBuffer, obj.text)
		 codec_textUseAs.encode(protocolBuffer, obj.textUseAs)
		 codec_upperCase.encode(protocolBuffer, obj.upperCase)
	}
	
}
