/*
 * Converts an EffectCategory to and from a single int on the protocol buffer. No other codecs are
 * needed, so init does nothing and the codec works as soon as it is built.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory

class CodecEffectCategory: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer:ProtocolBuffer): Any {
        // Unknown codes, such as 4 or -1, fall through the when and reach the exception below;
        // they never give a default category.
        val ordinal = protocolBuffer.buffer.readInt()
        when (ordinal) {
            0 -> return EffectCategory.INVENTORY
            1 -> return EffectCategory.BONUS
            2 -> return EffectCategory.OVERDRIVE
            3 -> return EffectCategory.OTHER
        }
        throw Exception("Enum item not found for code " + ordinal)
    }

    override fun encode(protocolBuffer:ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val enumItem = obj as EffectCategory
            // Decode maps codes to constants by hand, while encode writes the Kotlin ordinal. A
            // value round-trips only while EffectCategory declares INVENTORY, BONUS, OVERDRIVE and
            // OTHER in that order as its first four items.
            protocolBuffer.buffer.writeInt(enumItem.ordinal)
        }
    }

}
