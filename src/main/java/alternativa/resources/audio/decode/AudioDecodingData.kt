/*
 * Accumulates decoded output chunks in a growable byte array and hands them back as one buffer.
 */
package alternativa.resources.audio.decode

import android.media.MediaCodec
import java.nio.ByteBuffer
import kotlin.math.max

class AudioDecodingData {

    private val defaultBufferSize = 50 * 1024

    private var byteArray = ByteArray(defaultBufferSize)
    private var writtenSize = 0

    fun writeBytes(buffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        val length = bufferInfo.size

        buffer.position(bufferInfo.offset)

        // Grows by at least 50 KiB: with 40000 of 51200 bytes used and 20000 incoming, the array
        // becomes 102400 bytes.
        if (length > byteArray.size - writtenSize) {
            byteArray = byteArray.copyOf(
                    byteArray.size + max(defaultBufferSize, length)
            )
        }

        buffer.get(byteArray, writtenSize, length)

        writtenSize += length
    }

    fun getResult(): ByteBuffer {
        val allocated = ByteBuffer.allocate(writtenSize)
        allocated.put(byteArray, 0, writtenSize)
        // Flipped so readers see position 0 up to writtenSize.
        allocated.flip()
        return allocated
    }
}
