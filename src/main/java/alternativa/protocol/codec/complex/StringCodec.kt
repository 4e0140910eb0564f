/*
 * Writes a string as the length of its toByteArray form, followed by those bytes. Decode reads the
 * length prefix and turns that many bytes into a string.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.protocol.toByteArray
import alternativa.protocol.toString

open class StringCodec: ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val bytes = toByteArray(obj as String)
        LengthCodecHelper.encodeLength(protocolBuffer, bytes.size)
        protocolBuffer.buffer.writeBytes(bytes)
    }

    // Reads the string straight from the backing array, then skips past it
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val buffer = protocolBuffer.buffer
        require(length >= 0 && length <= buffer.limit - buffer.position) { "Invalid string length: $length" }
        val name = toString(buffer.array(), buffer.position, length)
        // Moving the position forward is what consumes the bytes, since toString only read the
        // backing array. Without this step the next codec would read the same string bytes again.
        buffer.position += length
        return name
    }

    override fun init(protocol: IProtocol) {
    }
}
