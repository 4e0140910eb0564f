/*
 * Creates AudioDataImpl objects while saving or reading back their channel count and sample rate
 * in the storage service, under keys derived from the caller's key. build stores both values and
 * wraps a buffer it is given; fromCache later looks those values up and reads the audio bytes from
 * a file. So fromCache only returns data after build has been called with the same key.
 */
package alternativa.resources.audio

import alternativa.ServiceDelegate
import alternativa.buffer.ByteBufferProvider
import alternativa.buffer.FileByteBufferProvider
import alternativa.osgi.service.storage.StorageService
import java.io.File

object CachedAudioDataBuilder {
    private val storageService by ServiceDelegate(StorageService::class)

    /**
     * Получает закешированные данные для аудио трека
     */
    fun fromCache(key: String, file: File): AudioData? {
        val channelCount = storageService.storage.getInt(channelCountKey(key), -1)
        val sampleRate = storageService.storage.getInt(sampleRateKey(key), -1)

        // -1 is the default for a missing entry, so both values must have been stored; otherwise
        // the result is null.
        if (channelCount != -1 && sampleRate != -1) {
            val byteBufferProvider = FileByteBufferProvider(file)

            // The whole file length becomes the byte size, converted from Long to Int.
            val bufferSizeInBytes = file.length().toInt()

            return AudioDataImpl(
                    byteBufferProvider,
                    channelCount,
                    sampleRate,
                    bufferSizeInBytes
            )
        }
        return null
    }

    /**
     * Инициализирует и возвращает объект с информацией об аудио
     */
    fun build(
            key: String,

            lengthInBytes: Int,

            channelCount: Int,

            sampleRate: Int,

            buffer: ByteBufferProvider
    ): AudioData {

        val storage = storageService.storage
        storage.putInt(channelCountKey(key), channelCount)
        storage.putInt(sampleRateKey(key), sampleRate)

        return AudioDataImpl(
                buffer,
                channelCount,
                sampleRate,
                lengthInBytes
        )
    }

    private fun sampleRateKey(key: String) = "s-$key-rate"

    private fun channelCountKey(key: String) = "s-$key-channels"
}
