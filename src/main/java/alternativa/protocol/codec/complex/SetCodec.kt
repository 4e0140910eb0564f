/*
 * Encodes a set as a count followed by its elements through one element codec, and decodes the
 * elements into a HashSet.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class SetCodec(val elementCodec: ICodec): ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val set = obj as Set<*>
        LengthCodecHelper.encodeLength(protocolBuffer, set.size)
        for (element in set) {
            elementCodec.encode(protocolBuffer, element)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val size: Int = LengthCodecHelper.decodeLength(protocolBuffer)
        val set: HashSet<Any?> = HashSet<Any?>()
        for (i in 0 until size) {
            // Elements that decode as equal collapse into one, so a count of 3 that holds two
            // equal values yields a set of size 2.
            set.add(elementCodec.decode(protocolBuffer))
        }
        return set
    }

    override fun init(protocol: IProtocol) {}
}
