package alternativa.protocol.impl

import alternativa.protocol.ProtocolBuffer
import java.nio.ByteBuffer

/**
 * Lengths of strings, byte buffers and collections: one big-endian int32.
 */
object LengthCodecHelper {
    fun encodeLength(protocolBuffer: ProtocolBuffer, length: Int) {
        protocolBuffer.buffer.writeInt(length)
    }

    fun decodeLength(protocolBuffer: ProtocolBuffer): Int = checked(protocolBuffer.buffer.readInt())

    /**
     * The same length read from a plain byte buffer (resource files written in this format).
     */
    fun decodeLength(buffer: ByteBuffer): Int = checked(buffer.int)

    private fun checked(length: Int): Int {
        if (length < 0) throw IllegalArgumentException("Invalid length: $length")
        return length
    }
}
