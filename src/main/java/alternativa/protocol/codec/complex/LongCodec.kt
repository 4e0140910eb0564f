/*
 * Writes a Long straight into the shared buffer and reads one back, with no length prefix and no
 * null marker. A null or non-Long argument fails the cast in encode.
 */
package alternativa.protocol.codec.complex

import alternativa.buffer.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LongCodec: ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val buffer: ByteBufferWrapper = protocolBuffer.buffer
        buffer.writeLong(obj as Long)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer: ByteBufferWrapper = protocolBuffer.buffer
        return buffer.readLong()
    }

    override fun init(protocol: IProtocol) {}
}
