/*
 * Loads a KTX-format compressed texture from a byte buffer into a GL texture. The outer resource
 * gets its bytes from the provider, and each time it needs them it builds a KtxDecoder. The
 * decoder reads the header when it is constructed, and its clear call afterwards rewinds the
 * buffer and undoes any byte-order change. Width and height are read lazily by decodeSize unless
 * create has already filled them. create sets sampling parameters from the constructor flags and
 * the mipmap count, then uploads every stored level with glCompressedTexImage2D.
 */
package alternativa.utils.resources.textures

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.A3D
import alternativa.utils.ByteBuffersPool
import android.opengl.GLES20
import android.opengl.GLES30
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * When makeNoLongerReadable is true, create drops the provider after parsing, so any later create,
 * or any size decode that still needs the bytes, throws from buffer.
 */
class KtxTextureResource(
    private var provider: ByteBufferProvider?,
    private val smooth: Boolean = true,
    override val repeat: Boolean = false,
    override val transparent: Boolean = false,
    val makeNoLongerReadable: Boolean = false
) : TextureSlot() {
    /**
     * Cache for width and height, set together by decodeSize or create; once it is set, decodeSize
     * returns without touching the buffer.
     */
    private var sizeDecoded: Boolean = false
    private var sizeWidth: Int = 0
    private var sizeHeight: Int = 0

    override val width: Int
        get() {
            decodeSize()
            return sizeWidth
        }

    override val height: Int
        get() {
            decodeSize()
            return sizeHeight
        }

    override fun dispose() {
        A3D.deleteTexture(texture)
    }

    override fun create() {
        // The header is parsed before the provider is dropped, since buffer throws once provider
        // is null.
        val decoder = KtxDecoder(buffer)
        if (makeNoLongerReadable) {
            provider = null
        }

        texture = A3D.genTexture()
        A3D.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // smooth only picks the magnification filter; minification is chosen below from the mipmap
        // count.
        if (smooth) {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
            )
        } else {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_NEAREST
            )
        }
        if (repeat) {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_REPEAT
            )
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_REPEAT
            )
        } else {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
        }
        // One or zero mipmap levels select a non-mipmap minification filter; with zero,
        // uploadLevels uploads nothing.
        if (decoder.numberOfMipmapLevels > 1) {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR_MIPMAP_LINEAR
            )
        } else {
            A3D.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST
            )
        }
        // Size comes from the decoder already built, so later width or height reads need no buffer
        // even when the provider was dropped.
        sizeWidth = decoder.pixelWidth
        sizeHeight = decoder.pixelHeight
        sizeDecoded = true

        // The upload relies on the texture bound above; clear afterwards resets the buffer's
        // position and limit and restores its byte order.
        decoder.uploadLevels()
        decoder.clear()
    }

    /**
     * Each read asks the provider again; it throws once create has cleared the provider under
     * makeNoLongerReadable.
     */
    private val buffer: ByteBuffer
        get() {
            provider?.also {
                return it.get()
            }
            throw Exception(
                "KtxTextureResource: provider was cleared, texture=$texture; " +
                    "consider using makeNoLongerReadable = false"
            )
        }

    /**
     * Parses only the header to learn the size, for example for a width query before create; it is
     * a no-op once the size is known.
     */
    fun decodeSize() {
        if (sizeDecoded) return
        val decoder = KtxDecoder(buffer)
        sizeWidth = decoder.pixelWidth
        sizeHeight = decoder.pixelHeight
        sizeDecoded = true
        decoder.clear()
    }

    /**
     * Reads the header eagerly in init and leaves the buffer positioned and possibly re-ordered,
     * so callers must call clear when finished to return the buffer to its original byte order.
     */
    class KtxDecoder constructor(val buffer: ByteBuffer) {
        private val needSwitchEndianness: Boolean
        val glType: Int
        val glTypeSize: Int
        val glFormat: Int
        val glInternalFormat: Int
        val glBaseInternalFormat: Int
        val pixelWidth: Int
        val pixelHeight: Int
        val pixelDepth: Int
        val numberOfArrayElements: Int
        val numberOfFaces: Int
        val numberOfMipmapLevels: Int
        val bytesOfKeyValueData: Int
        private val imageOffset: Int

        init {
            // id (12 bytes), followed by the endianness test (4 bytes)
            buffer.position(fileIdentifier.size)

            // If the test value doesn't match in the buffer's current order, flipping the order
            // makes every following int read correctly.
            needSwitchEndianness = buffer.int != endiannessTest

            if (needSwitchEndianness) {
                switchByteOrder(buffer)
            }

            glType = buffer.int // 4 bytes
            glTypeSize = buffer.int // 4 bytes
            glFormat = buffer.int // 4 bytes
            glInternalFormat = buffer.int // 4 bytes
            glBaseInternalFormat = buffer.int
            pixelWidth = buffer.int
            // A stored height of 0 is raised to 1 so that the size reported and uploaded is never
            // a zero height.
            pixelHeight = buffer.int.coerceAtLeast(1)
            pixelDepth = buffer.int
            numberOfArrayElements = buffer.int
            numberOfFaces = buffer.int
            numberOfMipmapLevels = buffer.int
            bytesOfKeyValueData = buffer.int
            // After the 12-byte id and 13 ints the position is 64, so image data starts at 64 plus
            // the key/value block length, e.g. 64 + 36 = 100.
            imageOffset = buffer.position() + bytesOfKeyValueData
        }

        private fun switchByteOrder(byteBuffer: ByteBuffer) {
            byteBuffer.order(
                if (byteBuffer.order() == ByteOrder.BIG_ENDIAN) {
                    ByteOrder.LITTLE_ENDIAN
                } else {
                    ByteOrder.BIG_ENDIAN
                }
            )
        }

        fun uploadLevels() {
            // Zero or negative level counts upload nothing, leaving the texture without storage.
            if (numberOfMipmapLevels <= 0) return
            var width = pixelWidth
            var height = pixelHeight
            buffer.position(imageOffset)

            // The first level's size prefix is peeked to size the pooled buffer, then the position
            // is rewound so the loop reads it again; the pooled buffer must be array-backed
            // because array() is written directly.
            val bufferSize = buffer.int
            buffer.position(imageOffset)
            val poolWrapper = ByteBuffersPool.acquire(bufferSize)
            val uploadBuffer = poolWrapper.source

            try {
                for (i in 0 until numberOfMipmapLevels) {
                    val imageSize = buffer.int
                    // Pads to a 4-byte boundary: imageSize 10 gives 3 - 13 % 4 = 2, while
                    // imageSize 8 gives 0.
                    val cubePadding = 3 - (3 + imageSize) % 4

                    // Captured before the bulk get advances the position past the image bytes.
                    val nextPosition = buffer.position() + imageSize
                    buffer.get(uploadBuffer.array(), 0, imageSize)
                    uploadBuffer.position(0)

                    A3D.glCompressedTexImage2D(
                        GLES20.GL_TEXTURE_2D,
                        i,
                        internalFormat,
                        width,
                        height,
                        0,
                        imageSize,
                        uploadBuffer
                    )
                    // Move and round up the position.
                    buffer.position(nextPosition + cubePadding)

                    // Each level halves the size, clamped at 1: 100x60 gives 50x30, 25x15, 12x7,
                    // 6x3, 3x1, 1x1.
                    width = (width / 2).coerceAtLeast(1)
                    height = (height / 2).coerceAtLeast(1)
                }
            } finally {
                // The pooled buffer is returned even if reading or uploading throws.
                ByteBuffersPool.release(poolWrapper)
            }
        }

        // sRGB formats are uploaded as their linear counterparts
        private val internalFormat: Int
            get() = when (glInternalFormat) {
                // Formats not listed, linear ones included, pass through unchanged.
                GLES30.GL_COMPRESSED_SRGB8_ETC2 -> GLES30.GL_COMPRESSED_RGB8_ETC2
                GLES30.GL_COMPRESSED_SRGB8_PUNCHTHROUGH_ALPHA1_ETC2 -> GLES30.GL_COMPRESSED_RGB8_PUNCHTHROUGH_ALPHA1_ETC2
                GLES30.GL_COMPRESSED_SRGB8_ALPHA8_ETC2_EAC -> GLES30.GL_COMPRESSED_RGBA8_ETC2_EAC
                0x93D0 -> 0x93B0 // ASTC 4x4
                0x93D1 -> 0x93B1 // ASTC 5x4
                0x93D2 -> 0x93B2 // ASTC 5x5
                0x93D3 -> 0x93B3 // ASTC 6x5
                0x93D4 -> 0x93B4 // ASTC 6x6
                0x93D5 -> 0x93B5 // ASTC 8x5
                0x93D6 -> 0x93B6 // ASTC 8x6
                0x93D7 -> 0x93B7 // ASTC 8x8
                0x93D8 -> 0x93B8 // ASTC 10x5
                0x93D9 -> 0x93B9 // ASTC 10x6
                0x93DA -> 0x93BA // ASTC 10x8
                0x93DB -> 0x93BB // ASTC 10x10
                0x93DC -> 0x93BC // ASTC 12x10
                0x93DD -> 0x93BD // ASTC 12x12
                else -> glInternalFormat
            }

        /**
         * Sets position 0 and limit to capacity and undoes the byte-order flip from init, so the
         * next decoder reads the test value in the original order.
         */
        fun clear() {
            buffer.clear()
            if (needSwitchEndianness) {
                switchByteOrder(buffer)
            }
        }

        companion object {
            /**
             * Only its length is used here, to skip the id before the endianness test; its bytes
             * are not compared with the buffer.
             */
            @Deprecated("")
            @JvmField
            val fileIdentifier = byteArrayOf(
                0xAB.toByte(),
                0x4B.toByte(),
                0x54.toByte(),
                0x58.toByte(),
                0x20.toByte(),
                0x31.toByte(),
                0x31.toByte(),
                0xBB.toByte(),
                0x0D.toByte(),
                0x0A.toByte(),
                0x1A.toByte(),
                0x0A.toByte()
            )

            @Deprecated("")
            const val endiannessTest = 0x04030201
        }
    }
}
