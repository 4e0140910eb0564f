/*
 * Reads a short string whose length comes from the protocol's Byte codec, which is looked up once
 * at construction, followed by that many raw bytes.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.toString

open class SimpleStringCodec(protocol: IProtocol) : ICodec {
    var byteCodec: ICodec

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    }

    // The string is prefixed by a single length byte
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val length = byteCodec.decode(protocolBuffer) as Byte
        val source = protocolBuffer.buffer
        // The length byte is signed, so only 0 to 127 are accepted, and the length must also fit
        // within the bytes left before the limit.
        require(length.toInt() >= 0 && length.toInt() <= source.limit - source.position) { "Invalid string length: $length" }
        val array = ByteArray(length.toInt())
        protocolBuffer.buffer.readBytes(array)
        return toString(array, 0, length.toInt())
    }

    init {
        byteCodec = protocol.getCodec(Byte::class)
    }

    override fun init(protocol: IProtocol) {
    }
}
