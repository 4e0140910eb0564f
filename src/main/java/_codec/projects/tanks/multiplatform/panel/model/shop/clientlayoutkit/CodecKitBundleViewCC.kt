/*
 * Serializes a KitBundleViewCC as two button images, a list of image blocks, four raw int
 * price-label values and then a list of CCBundleText blocks. init fetches one codec for each
 * non-primitive field, including list codecs built from BundleImage and CCBundleText element
 * codecs, so it must run before decode or encode. Both methods walk the fields in the same order,
 * and that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewCC
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.entity.BundleImage

class CodecKitBundleViewCC(
) : ICodec
{
    lateinit var codec_button : ICodec
    
    lateinit var codec_buttonOver : ICodec
    
    lateinit var codec_imageBlocks : ICodec
    
    lateinit var codec_textBlocks : ICodec
    
    override fun init(protocol : IProtocol)
    {
        // The two image codecs are requested with the flag true, and decode casts their results to
        // ImageResource?, so either button image may be absent; the lists and their elements use
        // false.
        codec_button = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_buttonOver = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_imageBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BundleImage::class, false), false))
        codec_textBlocks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CCBundleText::class, false), false))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer): Any
    {
        val object1 = KitBundleViewCC()
        object1.button = codec_button.decode(protocolBuffer) as ImageResource?
        object1.buttonOver = codec_buttonOver.decode(protocolBuffer) as ImageResource?
        object1.imageBlocks = codec_imageBlocks.decode(protocolBuffer) as List<BundleImage>
        // The four price-label values are read straight from the buffer with no codec, between the
        // image list and the text list. Their place here fixes where the text list starts.
        object1.priceLabelColor = protocolBuffer.buffer.readInt()
        object1.priceLabelFontPercentSize = protocolBuffer.buffer.readInt()
        object1.priceLabelPositionPercentX = protocolBuffer.buffer.readInt()
        object1.priceLabelPositionPercentY = protocolBuffer.buffer.readInt()
        object1.textBlocks = codec_textBlocks.decode(protocolBuffer) as List<CCBundleText>
        return object1
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?)
    {
        // A null object is rejected here; any other type fails at the cast to KitBundleViewCC.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObject = obj as KitBundleViewCC
        codec_button.encode(protocolBuffer, castObject.button)
        codec_buttonOver.encode(protocolBuffer, castObject.buttonOver)
        codec_imageBlocks.encode(protocolBuffer, castObject.imageBlocks)
        protocolBuffer.buffer.writeInt(castObject.priceLabelColor)
        protocolBuffer.buffer.writeInt(castObject.priceLabelFontPercentSize)
        protocolBuffer.buffer.writeInt(castObject.priceLabelPositionPercentX)
        protocolBuffer.buffer.writeInt(castObject.priceLabelPositionPercentY)
        codec_textBlocks.encode(protocolBuffer, castObject.textBlocks)
    }
}
