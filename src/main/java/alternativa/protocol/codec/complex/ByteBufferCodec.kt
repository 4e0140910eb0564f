/*
 * Sends a byte buffer as a length prefix taken from its limit, followed by its bytes. Decoding
 * reads the prefix, copies that many bytes into a new array and returns the array wrapped as a
 * buffer.
 */
package alternativa.protocol.codec.complex

import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.wrapByteArray
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

open class ByteBufferCodec: ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val buffer = obj as ByteBufferWrapper
        LengthCodecHelper.encodeLength(protocolBuffer, buffer.limit)
        protocolBuffer.buffer.writeBytes(buffer)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val source = protocolBuffer.buffer
        // The length must fit in what is left between position and limit. For example, with 5
        // bytes left a length of 6 fails here, before any array is allocated.
        require(length >= 0 && length <= source.limit - source.position) { "Invalid byte buffer length: $length" }
        val array = ByteArray(length)
        if (length > 0) {
            protocolBuffer.buffer.readBytes(array)
        }
        return wrapByteArray(array)
    }

    override fun init(protocol: IProtocol) {}
}
