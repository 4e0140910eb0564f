/*
 * Converts PurchaseSourceCategory values to and from a single int in the protocol buffer. Encode
 * writes the enum ordinal, and decode maps the int back through a fixed table, so the two agree
 * only while the enum declares its items in the order that matches codes 0 to 2.
 */
package _codec.projects.tanks.multiplatform.commons.log

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

class CodecPurchaseSourceCategory : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        var index = buffer.readInt()
        // Any code other than 0, 1 or 2, including a negative one, ends in an exception instead of
        // a default value.
        return when (index) {
            0 -> PurchaseSourceCategory.GARAGE
            1 -> PurchaseSourceCategory.SHOP
            2 -> PurchaseSourceCategory.CONTAINER
            else -> throw Exception("Enum item not found for code $index")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val enumValue = value as PurchaseSourceCategory
            val writer = protocolBuffer.buffer
            writer.writeInt(enumValue.ordinal)
        }
    }

    /**
     * No nested codecs are used, so there is nothing to fetch from the protocol.
     */
    override fun init(protocol: IProtocol) {
    }
}
