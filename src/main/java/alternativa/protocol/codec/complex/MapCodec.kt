/*
 * Encodes a map as an entry count, then each key followed by its value, using a separate codec for
 * keys and for values.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class MapCodec(val keyCodec: ICodec, val valueCodec: ICodec): ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        var obj = obj
        obj = obj as Map<Any?, *>
        LengthCodecHelper.encodeLength(protocolBuffer, obj.size)
        for ((key, value) in obj) {
            keyCodec.encode(protocolBuffer, key)
            valueCodec.encode(protocolBuffer, value)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val size: Int = LengthCodecHelper.decodeLength(protocolBuffer)
        val map: MutableMap<Any?, Any?> = HashMap()
        for (i in 0 until size) {
            // The key is decoded before its value, which matches the encode order. A repeated key
            // keeps its last value, and the HashMap does not keep the order the entries arrived
            // in.
            map[keyCodec.decode(protocolBuffer)] = valueCodec.decode(protocolBuffer)
        }
        return map
    }

    override fun init(protocol: IProtocol) {
    }
}
