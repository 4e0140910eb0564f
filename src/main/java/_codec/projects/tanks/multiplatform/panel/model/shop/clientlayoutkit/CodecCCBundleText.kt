/*
 * Serializes a CCBundleText in the order color, font size, X, Y, text: color and both positions as
 * raw ints, the font size through an Int codec and the text through a String codec. Encode writes
 * exactly the sequence decode reads, so the two methods must change together.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.CCBundleText

class CodecCCBundleText(
) : ICodec
{
    lateinit var codec_fontPercentSize : ICodec
    
    lateinit var codec_text : ICodec
    
    override fun init(protocol : IProtocol)
    {
        codec_fontPercentSize = protocol.getCodec(TypeCodecInfo(Int::class, true))
        codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer): Any
    {
        val object1 = CCBundleText()
        object1.color = protocolBuffer.buffer.readInt()
        // Font size may come back null via the Int? cast; the positions that follow are plain
        // ints, unlike in ShowcaseSpecialTextBlock, where they are floats.
        object1.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
        object1.positionPercentX = protocolBuffer.buffer.readInt()
        object1.positionPercentY = protocolBuffer.buffer.readInt()
        object1.text = codec_text.decode(protocolBuffer) as String
        return object1
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?)
    {
        // A null object is rejected here; an argument that is not a CCBundleText fails at the cast
        // below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObject = obj as CCBundleText
        protocolBuffer.buffer.writeInt(castObject.color)
        codec_fontPercentSize.encode(protocolBuffer, castObject.fontPercentSize)
        protocolBuffer.buffer.writeInt(castObject.positionPercentX)
        protocolBuffer.buffer.writeInt(castObject.positionPercentY)
        codec_text.encode(protocolBuffer, castObject.text)
    }
}
