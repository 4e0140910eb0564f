/*
 * Converts ScaleEnum values to and from one int in the protocol buffer. decode maps codes 0 to 4
 * onto fixed items, and encode writes the ordinal.
 */
package _codec.platform.core.general.resource.types.image

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.core.general.resource.types.image.ScaleEnum

class CodecScaleEnum: ICodec {
    override fun init(protocol: IProtocol) {}

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // For example, code 2 yields x20. Any code outside 0 to 4, negatives included, throws.
        when (code) {
            0 -> return ScaleEnum.x10
            1 -> return ScaleEnum.x15
            2 -> return ScaleEnum.x20
            3 -> return ScaleEnum.x25
            4 -> return ScaleEnum.x30
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Decoding gives back the same item only while ScaleEnum declares x10 through x30 in
        // exactly this order.
        protocolBuffer.buffer.writeInt((obj as ScaleEnum).ordinal)
    }
}
