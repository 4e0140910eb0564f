package alternativa.protocol.impl

import alternativa.protocol.ProtocolBuffer

/**
 * Lengths of strings, byte buffers and collections: one big-endian int32.
 */
object LengthCodecHelper {
    fun encodeLength(protocolBuffer: ProtocolBuffer, length: Int) {
        protocolBuffer.buffer.writeInt(length)
    }

    fun decodeLength(protocolBuffer: ProtocolBuffer): Int {
        val length = protocolBuffer.buffer.readInt()
        if (length < 0) throw IllegalArgumentException("Invalid length: $length")
        return length
    }
}
