/*
 * Writes an array as a length prefix followed by each element through the element codec, and reads
 * it back the same way into a new object array. The element codec is used as given, because init
 * does not initialise it.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class ArrayCodec(val elementCodec: ICodec): ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        var obj = obj
        obj = obj as Array<Any?>
        LengthCodecHelper.encodeLength(protocolBuffer, obj.size)
        for (element in obj) {
            elementCodec.encode(protocolBuffer, element)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // If the decoded length is negative, decode stops here before it reads any element.
        val size: Int = LengthCodecHelper.decodeLength(protocolBuffer)
        require(size >= 0) { "Invalid array length: $size" }
        val elements: ArrayList<Any?> = ArrayList<Any?>()
        for (i in 0 until size) {
            elements.add(elementCodec.decode(protocolBuffer))
        }
        return elements.toTypedArray()
    }

    override fun init(protocol: IProtocol) {}
}
