package alternativa.client.network.connection.protection

import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.connection.ProtectionContext

/**
 * Protection of a space channel: the bytes are XORed with a key stream made from the channel
 * hash and the space id; each direction keeps its own position in the stream.
 * Like PrimitiveProtectionContext, wrap and unwrap append to destination.
 */
class XorBasedProtectionContext(hash: ByteBufferWrapper, spaceId: Long) : ProtectionContext {
    private val key: ByteArray
    private var wrapIndex = 0
    private var unwrapIndex = 0

    init {
        val hashBytes = ByteArray(hash.limit)
        for (i in hashBytes.indices) hashBytes[i] = hash.readByte(i)
        key = hashBytes + ByteArray(8) { (spaceId ushr (56 - 8 * it)).toByte() }
    }

    override fun wrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        wrapIndex = xor(destination, source, wrapIndex)
    }

    override fun unwrap(destination: ByteBufferWrapper, source: ByteBufferWrapper) {
        unwrapIndex = xor(destination, source, unwrapIndex)
    }

    private fun xor(destination: ByteBufferWrapper, source: ByteBufferWrapper, start: Int): Int {
        var index = start
        while (source.remaining > 0) {
            destination.writeByte((source.readByte().toInt() xor key[index].toInt()).toByte())
            index = (index + 1) % key.size
        }
        return index
    }
}
