/*
 * Loads a sound as decoded audio and prefers a previously decoded copy in the file cache. On a
 * cache miss, the data provider supplies the source file, which is decoded. The decoded bytes are
 * then stored in the cache and wrapped in AudioData backed by that cached file. A thrown error, a
 * failed decode or a missing stored file yields AudioData.Invalid instead of an exception.
 */
package alternativa.resources.types

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.buffer.FileByteBufferProvider
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.audio.AudioData
import alternativa.resources.audio.CachedAudioDataBuilder
import alternativa.resources.audio.decode.AudioDecoder
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.impl.ResourceFileCache
import android.content.Context
import android.media.MediaFormat
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking

class SoundResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider,
    private val resourcesCache: ResourceFileCache
) : Resource(resourceInfo, dataProvider) {
    @Volatile
    lateinit var audioData: AudioData

    private val context: Context by ServiceDelegate(Context::class, null)

    override suspend fun load() {
        val audioData = try {
            // runBlocking holds the calling thread until decoding and storing finish. A null
            // result from getResourceData becomes Invalid.
            readFromCache() ?: runBlocking {
                val resData = dataProvider.getResourceData(FILE_NAME) {
                    val decoder = AudioDecoder(context, it.path)
                    val decoded = decoder.decode()
                     if (decoded == null) AudioData.Invalid
                     else buildAndStoreAudioData(decoded)
                }
                resData ?: AudioData.Invalid
            }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            AudioData.Invalid
        }
        this.audioData = audioData
        // Signalled after audioData is assigned, on success and failure alike.
        completeLoading()
    }

    private fun buildAndStoreAudioData(decodedAudio: Pair<ByteBuffer, MediaFormat>): AudioData {
        val dataBuffer = decodedAudio.first
        val dataFormat = decodedAudio.second
        val channelCount = dataFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        val sampleRate = dataFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        // remaining() counts the bytes from the position to the limit and is taken before the
        // buffer goes to store.
        val decodedDataSize = dataBuffer.remaining()
        val fileName = resourcesCache.store(id, version, CACHE_FILE_NAME, dataBuffer)
        // Without a stored file name there is no file to back the audio, so Invalid is returned.
        return if (fileName != null) {
            // The key joins id and version, e.g. id 42 and version 3 give "42-3", the same key
            // readFromCache uses.
            CachedAudioDataBuilder.build(
                key = "$id-$version",
                lengthInBytes = decodedDataSize,
                channelCount = channelCount,
                sampleRate = sampleRate,
                buffer = FileByteBufferProvider(File(fileName), dataBuffer)
            )
        } else {
            AudioData.Invalid
        }
    }

    private fun readFromCache(): AudioData? {
        // A cache hit skips decoding entirely.
        if (resourcesCache.isFileExists(id, version, CACHE_FILE_NAME)) {
            val file = resourcesCache.toFile(id, version, CACHE_FILE_NAME)
            return CachedAudioDataBuilder.fromCache("$id-$version", file)
        }
        return null
    }

    companion object {
        const val CACHE_FILE_NAME: String = "audio.wav"
        const val FILE_NAME: String = "sound.swf"
    }

}
