/*
 * Encodes a list as a length prefix, then its elements in iteration order through one element
 * codec. Decoding rebuilds the elements in the same order into an ArrayList.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class ListCodec(val elementCodec: ICodec): ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val list = obj as List<*>
        LengthCodecHelper.encodeLength(protocolBuffer, list.size)
        for (element in list) {
            elementCodec.encode(protocolBuffer, element)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val size: Int = LengthCodecHelper.decodeLength(protocolBuffer)
        val list: ArrayList<Any?> = ArrayList<Any?>()
        // A negative decoded length gives an empty range, so the result is an empty list and
        // nothing is read.
        for (i in 0 until size) {
            list.add(elementCodec.decode(protocolBuffer))
        }
        return list
    }

    override fun init(protocol: IProtocol) {}
}
