/*
 * Wraps decoded audio bytes from a ByteBufferProvider together with a channel count and sample
 * rate, and builds an AudioFormat from them. The frame count is derived from the byte size and
 * that format's encoding, and the duration divides the frame count by the format's sample rate.
 */
package alternativa.resources.audio

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferProvider
import android.media.AudioFormat
import java.nio.ByteBuffer

class AudioDataImpl(
        val byteBufferProvider: ByteBufferProvider,
        val channelCount: Int,
        sampleRate: Int,
        override val bufferSizeInBytes: Int
) : AudioData {

    override fun data(): ByteBuffer = byteBufferProvider.get()

    private val format = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_DEFAULT)
            .setChannelMask(getChannelMask())
            .setSampleRate(sampleRate)
            .build()

    override fun getFormat() = format

    /**
     * Maps 1 to 7 channels onto an output mask, adding a front or back center channel to a smaller
     * layout for odd counts; any count above 2 is logged first, and 0, negatives or more than 7
     * throw.
     */
    private fun getChannelMask(): Int {
        if (channelCount > 2) {
            AlternativaLogger.warn(this, "mediaFormat has too many channels: $channelCount")
        }

        return when {
            channelCount == 1 -> AudioFormat.CHANNEL_OUT_MONO
            channelCount == 2 -> AudioFormat.CHANNEL_OUT_STEREO
            channelCount == 3 -> AudioFormat.CHANNEL_OUT_STEREO or AudioFormat.CHANNEL_OUT_FRONT_CENTER
            channelCount == 4 -> AudioFormat.CHANNEL_OUT_QUAD
            channelCount == 5 -> AudioFormat.CHANNEL_OUT_QUAD or AudioFormat.CHANNEL_OUT_FRONT_CENTER
            channelCount == 6 -> AudioFormat.CHANNEL_OUT_5POINT1
            channelCount == 7 -> AudioFormat.CHANNEL_OUT_5POINT1 or AudioFormat.CHANNEL_OUT_BACK_CENTER

            else -> throw IllegalArgumentException("mediaFormat has incorrect channel counts: $channelCount")
        }
    }

    /**
     * Количество сэмплов, записанное в буфер
     */
    override val bufferSizeInFrames = calculateBufferSize()

    /**
     * Example: 22050 frames at 44100 Hz give 500 ms, truncated rather than rounded; declared after
     * format and the frame count because properties initialize in order.
     */
    override val bufferSizeInMs =
            (bufferSizeInFrames.toFloat() / format.sampleRate * 1000).toInt()

    /**
     * Encodings other than the three PCM ones listed count as 2 bytes per sample; for example,
     * 88200 bytes with 2 channels at 2 bytes gives 22050 frames.
     */
    private fun calculateBufferSize(): Int =
            when (format.encoding) {
                AudioFormat.ENCODING_PCM_8BIT -> 1
                AudioFormat.ENCODING_PCM_16BIT -> 2
                AudioFormat.ENCODING_PCM_FLOAT -> 4
                else -> 2
            }.let { bytesPerSample ->
                bufferSizeInBytes / (bytesPerSample * channelCount)
            }

    override fun toString() = """
        |format:
        |	channelCount: $channelCount	encoding: ${format.encoding}	channelMask ${format.channelMask}
    """.trimMargin()
}
