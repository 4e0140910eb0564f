package alternativa.resources.audio

import android.media.AudioFormat
import java.nio.ByteBuffer

/**
 * Decoded audio: a format plus a raw buffer whose size is given in bytes, frames and milliseconds.
 */
interface AudioData {
    /**
     * Параметры ресурса такие же, как и параметры для кодека.
     */
    fun getFormat(): AudioFormat

    /**
     * Возвращает сырые данные
     */
    fun data(): ByteBuffer

    /**
     * Размер буфера в байтах
     */
    val bufferSizeInBytes: Int

    /**
     * Количество сэмплов в буфере
     */
    val bufferSizeInFrames: Int

    /**
     * Длительность звуковых данных в буфере в милисекундах
     */
    val bufferSizeInMs: Int

    /**
     * Placeholder with zero sizes and a default-built format. data() always throws, so callers
     * must check for it before reading samples.
     */
    object Invalid : AudioData {

        private val format: AudioFormat = AudioFormat.Builder().build()

        override fun getFormat() = format

        override fun data() =
                throw UnsupportedOperationException("Для невалидных данных этот метод не должен вызываться")

        override val bufferSizeInMs: Int = 0

        override val bufferSizeInFrames: Int = 0

        override val bufferSizeInBytes: Int = 0

    }
}
