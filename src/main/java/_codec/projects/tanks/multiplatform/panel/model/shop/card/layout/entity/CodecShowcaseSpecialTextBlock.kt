/*
 * Reads and writes a ShowcaseSpecialTextBlock as four values in a fixed order: color as a raw int,
 * fontPercentSize through a codec fetched in init, then the X and Y positions as raw floats. init
 * must run before decode or encode, because the font-size codec is a lateinit field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.layout.entity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

class CodecShowcaseSpecialTextBlock(
) : ICodec
{
    lateinit var codec_fontPercentSize : ICodec
    
    override fun init(protocol : IProtocol)
    {
        codec_fontPercentSize = protocol.getCodec(TypeCodecInfo(Int::class, true))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer): Any
    {
        val object1 = ShowcaseSpecialTextBlock()
        object1.color = protocolBuffer.buffer.readInt()
        // Only this field goes through a codec; the Int? cast lets it decode to null, and it was
        // requested with the flag set to true in init.
        object1.fontPercentSize = codec_fontPercentSize.decode(protocolBuffer) as Int?
        object1.positionPercentX = protocolBuffer.buffer.readFloat()
        object1.positionPercentY = protocolBuffer.buffer.readFloat()
        return object1
    }
    
    // Writes in the same order decode reads; changing the order in one method but not the other
    // misaligns every value after it.
    override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?)
    {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObject = obj as ShowcaseSpecialTextBlock
        protocolBuffer.buffer.writeInt(castObject.color)
        codec_fontPercentSize.encode(protocolBuffer, castObject.fontPercentSize)
        protocolBuffer.buffer.writeFloat(castObject.positionPercentX)
        protocolBuffer.buffer.writeFloat(castObject.positionPercentY)
    }
}
