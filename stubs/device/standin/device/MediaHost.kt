// Device stand-in (not a real device): the phone's media host for the app's own sound decoder. The
// device has a PCM decoder, and its media extractor reads the WAV files the app opens (its raw
// resources, the sounds the server hands out, all short silent WAVs here) as one PCM track, which
// Robolectric's MediaExtractor then serves and its MediaCodec passes through.
package standin.device

import android.media.AudioFormat
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** Set up before each start of the app (listed in META-INF/services): the decoder, and the extractor's reading of WAV data. */
class MediaHost : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("standin.pcm.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW) }).build()
        ).build())
        // Each opening is a source of its own, so a file opened again is again one track.
        DataSource.setFileDescriptorTransform { fd, offset ->
            "media ${opened.incrementAndGet()}".also { name ->
                wavTrack(fd, offset)?.let { (format, samples) -> ShadowMediaExtractor.addTrack(DataSource.toDataSource(name), format, samples) }
            }
        }
    }
}

private val opened = AtomicInteger()

/** The extractor reads a file by its path as it reads a descriptor, so a file's WAV data is a track too. */
@Implements(MediaExtractor::class)
class MediaExtractorHost : ShadowMediaExtractor() {
    @Implementation
    override fun setDataSource(path: String) = FileInputStream(path).use { setDataSource(it.fd, 0, it.channel.size()) }
}

/** The format and samples of the WAV data at the offset, or null when it holds none. */
private fun wavTrack(fd: FileDescriptor, offset: Long): Pair<MediaFormat, ByteArray>? {
    val channel = FileInputStream(fd).channel
    fun read(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).also { channel.read(it, offset); it.flip() }
    val header = read(12)
    if (header.limit() < 12 || header.getInt(0) != 0x46464952 || header.getInt(8) != 0x45564157) return null // "RIFF", "WAVE"
    val wav = read(header.getInt(4) + 8)
    var format: MediaFormat? = null
    var at = 12
    while (at + 8 <= wav.limit()) {
        val size = wav.getInt(at + 4)
        when (wav.getInt(at)) {
            0x20746d66 -> format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, wav.getInt(at + 12), wav.getShort(at + 10).toInt())
                .apply { setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT) } // "fmt "
            0x61746164 -> return format?.let { it to ByteArray(minOf(size, wav.limit() - at - 8)).also { samples -> wav.position(at + 8).get(samples) } } // "data"
        }
        at += 8 + size + (size and 1)
    }
    return null
}
