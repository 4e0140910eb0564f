/*
 * Decodes a single-track audio source, opened from an asset, a path or a raw resource, into one
 * heap buffer of raw samples using MediaExtractor and MediaCodec. A constructor opens the
 * extractor and selects track 0. decode then picks a decoder for that track's format, pushes
 * extractor samples into it, and collects each output chunk in an AudioDecodingData until end of
 * stream. Every exit from decode releases the extractor, so each instance decodes only once.
 */
package alternativa.resources.audio.decode

import alternativa.AlternativaLogger
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.annotation.RawRes
import java.nio.ByteBuffer

class AudioDecoder {
    private val context: Context

    private val extractor: MediaExtractor

    /**
     * Stays 0: both extractor setups require exactly one track and select this one.
     */
    private var trackIndex: Int = 0

    constructor(context: Context, path: String) {
        this.context = context
        extractor = prepareExtractor(path)
    }

    @Throws(Exception::class)
    constructor(context: Context, @RawRes resId: Int) {
        this.context = context
        extractor = prepareExtractor(resId)
    }

    /**
     * Возвращает сырые данные в буфере и формат, с которым данные записаны в буфер
     */
    fun decode(): Pair<ByteBuffer, MediaFormat>? {
        // With no usable decoder, the extractor is released here, because the finally block below
        // is not reached.
        val mediaCodec = prepareCodec(extractor, trackIndex) ?: run {
            extractor.release()
            return null
        }

        val decodingData = AudioDecodingData()

        val bufferInfo = MediaCodec.BufferInfo()

        try {
            var inputDone = false
            // Each pass offers at most one input buffer and drains at most one output buffer, both
            // without waiting, so the loop spins until the codec emits its end-of-stream buffer.
            while (true) {
                val inputTimeOut = 0L
                val inputIndex = if (inputDone) -1 else mediaCodec.dequeueInputBuffer(inputTimeOut)

                if (inputIndex >= 0) {
                    val buffer: ByteBuffer = mediaCodec.getInputBuffer(inputIndex)!!
                    val sampleOffset = 0
                    val sampleSize = extractor.readSampleData(buffer, sampleOffset)

                    // A negative size means the extractor has no more samples; an empty buffer
                    // carrying the end-of-stream flag tells the codec to flush.
                    if (sampleSize < 0) {
                        inputDone = true
                        mediaCodec.queueInputBuffer(
                                inputIndex,
                                0,
                                0,
                                0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                    } else {
                        mediaCodec.queueInputBuffer(
                                inputIndex,
                                0,
                                sampleSize,
                                extractor.sampleTime,
                                0
                        )

                        extractor.advance()
                    }
                }

                val outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0L)

                // Negative indices, such as try-again or format-changed, are skipped and the loop
                // continues.
                if (outIndex >= 0) {
                    val outBuffer: ByteBuffer = mediaCodec.getOutputBuffer(outIndex)!!
                    decodingData.writeBytes(outBuffer, bufferInfo)

                    mediaCodec.releaseOutputBuffer(outIndex, false)

                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        // The returned format is the extractor's track format, not the codec's
                        // output format.
                        return decodingData.getResult() to extractor.getTrackFormat(trackIndex)
                    }
                }
            }

        } catch (exception: Exception) {
            AlternativaLogger.error(this, exception)

            return null

        } finally {
            // Also runs after either return, releasing the extractor and stopping and releasing
            // the codec.
            extractor.release()

            with(mediaCodec) {
                stop()
                release()
            }
        }
    }

    /**
     * Returns a started codec or null; a failed configure or start is retried once after reset,
     * and the codec is released if the retry fails too.
     */
    private fun prepareCodec(extractor: MediaExtractor, trackIndex: Int): MediaCodec? {

        //Сразу же определяем формат получаемых данных

        val format = extractor.getTrackFormat(trackIndex)

        val validCodecName = mediaCodecList.findDecoderForFormat(format)

        if (validCodecName.isNullOrEmpty()) {
            AlternativaLogger.error(this, "Couldn't find audio codec")
            return null
        }

        val mediaCodec = MediaCodec.createByCodecName(validCodecName)

        try {
            mediaCodec.configure(format, null, null, 0)
            mediaCodec.start()

        } catch (exception: Exception) {
            mediaCodec.reset()

            try {
                mediaCodec.configure(format, null, null, 0)
                mediaCodec.start()

            } catch (exception: Exception) {
                AlternativaLogger.error(this, "Couldn't start audio codec")
                mediaCodec.release()

                return null
            }

        }

        return mediaCodec
    }

    private fun prepareExtractor(assetPath: String) =
            MediaExtractor().apply {
                when {
                    assetPath.startsWith("asset:") -> {
                        // Drops the 6-character prefix, so asset:sounds/a.ogg opens sounds/a.ogg;
                        // the descriptor is closed once the extractor has its data source.
                        context.assets.openFd(assetPath.substring(6)).use { afd ->
                            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        }
                    }

                    else -> let { extractor ->
                        extractor.setDataSource(assetPath)
                    }
                }

                // The extractor is released before throwing, since the caller never receives it.
                if (trackCount != 1) {
                    val error = Exception("Couldn't decode the audio file $assetPath because of incorrect track count $trackCount")
                    release()
                    throw error
                }

                selectTrack(trackIndex)
            }


    @Throws(Exception::class)
    private fun prepareExtractor(@RawRes rawRes: Int) =
            MediaExtractor().apply {

                context.resources.openRawResourceFd(rawRes).use { afd ->
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                }

                if (trackCount != 1) {
                    val error = Exception("Couldn't decode raw resource $rawRes because of incorrect track count $trackCount")
                    release()
                    throw error
                }

                selectTrack(trackIndex)
            }

    companion object {
        /**
         * Shared by all decoders; lists only regular codecs for findDecoderForFormat.
         */
        private val mediaCodecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
    }
}
