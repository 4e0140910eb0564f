/*
 * Maps CardTypeEnum values to and from a single int on the buffer; init is empty because no nested
 * codecs are needed.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.cardtype

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class CodecCardTypeEnum(
) : ICodec
{
    override fun init(protocol : IProtocol)
    {
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer): Any
    {
        val code = protocolBuffer.buffer.readInt()
        // Decode uses fixed codes but encode writes ordinal, so they agree only while the enum
        // declares LARGE, MEDIUM, SMALL, ADAPTIVE in that order; e.g. MEDIUM is written as 1 and
        // read back as MEDIUM, while a code such as 4 throws.
        return when (code)
        {
            0 -> CardTypeEnum.LARGE
            1 -> CardTypeEnum.MEDIUM
            2 -> CardTypeEnum.SMALL
            3 -> CardTypeEnum.ADAPTIVE
            else -> throw Exception("Enum item not found for code " + code)
        }
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?)
    {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        protocolBuffer.buffer.writeInt((obj as CardTypeEnum).ordinal)
    }
}
