/*
 * Serializes the showcase view as six fields in fixed order: the button and buttonOver images, the
 * image block list, the price and discounted price labels, and the text block list. init resolves
 * one sub-codec per field from the protocol and must come before decode or encode. The list codecs
 * hand each element to the CCShowcaseImage and CCShowcaseText codecs, so a view's bytes nest those
 * entries' layouts. decode and encode must keep the same order.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

public class CodecShowcaseViewCC : ICodec {
	lateinit var codec_button:ICodec
	lateinit var codec_buttonOver:ICodec
	lateinit var codec_imageBlocks:ICodec
	lateinit var codec_priceLabel:ICodec
	lateinit var codec_priceWithDiscountLabel:ICodec
	lateinit var codec_textBlocks:ICodec
	
	override fun init(protocol: IProtocol) {
		// Both image fields use the same codec info with the flag true and are cast to nullable
		// ImageResource, so either image may be absent.
		codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		// Lists are requested with the flag false on both the list and its elements, and are
		// decoded as non-null lists of non-null entries.
		codec_imageBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CCShowcaseImage::class, false), false))
		codec_priceLabel = protocol.getCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, true))
		codec_priceWithDiscountLabel = protocol.getCodec(TypeCodecInfo(ShowcaseSpecialTextBlock::class, true))
		codec_textBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CCShowcaseText::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = ShowcaseViewCC()
		res.button = codec_button.decode(protocolBuffer) as ImageResource?
		res.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource?
		res.imageBlocks = codec_imageBlocks.decode(protocolBuffer) as List<CCShowcaseImage>
		res.priceLabel = codec_priceLabel.decode(protocolBuffer) as ShowcaseSpecialTextBlock?
		res.priceWithDiscountLabel = codec_priceWithDiscountLabel.decode(protocolBuffer) as ShowcaseSpecialTextBlock?
		res.textBlocks = codec_textBlocks.decode(protocolBuffer) as List<CCShowcaseText>
		return res
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		 // A null view throws before anything is written, so the buffer is left untouched on that
		 // path.
		 if (optionalObject==null) throw Exception("Object is null. Use @ProtocolOptional annotation.") 
		 val obj = optionalObject as ShowcaseViewCC
		 codec_button.encode(protocolBuffer, obj.button)
		 codec_buttonOver.encode(protocolBuffer, obj.buttonOver)
		 codec_imageBlocks.encode(protocolBuffer, obj.imageBlocks)
		 codec_priceLabel.encode(protocolBuffer, obj.priceLabel)
		 codec_priceWithDiscountLabel.encode(protocolBuffer, obj.priceWithDiscountLabel)
		 codec_textBlocks.encode(protocolBuffer, obj.textBlocks)
	}
	
}
