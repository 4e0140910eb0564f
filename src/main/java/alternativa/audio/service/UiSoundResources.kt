/*
 * Gives one cached Sound per raw resource id. On a miss it reads decoded audio from a file in
 * cacheRoot named after the id. If that file is not readable, it decodes the resource, writes the
 * bytes to that file and builds file-backed audio data from them. Any failure is logged and yields
 * invalid audio data.
 */
package alternativa.audio.service

import alternativa.AlternativaLogger
import alternativa.audio.sound.Sound
import alternativa.buffer.FileByteBufferProvider
import alternativa.resources.audio.AudioData
import alternativa.resources.audio.CachedAudioDataBuilder
import alternativa.resources.audio.decode.AudioDecoder

import android.content.Context
import android.media.MediaFormat

import androidx.annotation.RawRes

import java.io.File
import java.io.FileOutputStream

class UiSoundResources(private val cacheRoot: File,
                       private val audioService: AudioService,
                       private val context: Context) {

    private val cache = HashMap<Int, Sound>()

    fun getOrCreate(@RawRes resId: Int): Sound {
        cache[resId]?.let { return it }

        val data = try {
            val cachedAudioName = "ui-sound-cache-$resId"
            val cacheFile = File(cacheRoot, cachedAudioName)
            if (cacheFile.canRead()) {
                CachedAudioDataBuilder.fromCache(cachedAudioName, cacheFile) ?: AudioData.Invalid
            } else {
                buildAndCacheAudioData(resId, cacheFile, cachedAudioName)
            }
        } catch (t: Throwable) {
            AlternativaLogger.error(this, t)
            AudioData.Invalid
        }

        // A Sound is created and cached even for invalid data, so a failed resource is not retried
        // until it is released.
        val sound = audioService.createSound(data)

        cache[resId] = sound
        return sound
    }

    private fun buildAndCacheAudioData(@RawRes resId: Int, cacheFile: File, cachedAudioName: String): AudioData {
        val decoder = AudioDecoder(context, resId)
        // When decoding gives nothing, no file is written and the data is invalid.
        return decoder.decode()?.let { (buffer, format) ->
            FileOutputStream(cacheFile).use {
                it.write(buffer.array(), 0, buffer.remaining())
            }

            CachedAudioDataBuilder.build(
                    key = cachedAudioName,
                    lengthInBytes = buffer.remaining(),
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    buffer = FileByteBufferProvider(cacheFile, buffer)
            )
        } ?: AudioData.Invalid
    }

    /**
     * Drops only the in-memory sounds; the cache files remain and are read back on the next
     * request.
     */
    fun release() {
        cache.clear()
    }

    fun release(@RawRes resId: Int) {
        cache.remove(resId)
    }
}
