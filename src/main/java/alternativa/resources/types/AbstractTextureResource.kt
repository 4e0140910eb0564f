/*
 * Loads a resource's texture from its data provider, choosing which KTX file or files to read from
 * the compression type in the provider's texture options. Each file is read by `loadFile` into a
 * direct `ByteBuffer` and wrapped in a `ReloadableResourceByteBufferProvider` before a `Texture`
 * is built from it. ETC1 textures take a separate alpha file when one is listed; otherwise they
 * share one lazily created stub opacity slot. The resource keeps the result in a volatile field
 * that `load` sets and `unload` clears.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.TextureSlot
import alternativa.utils.texture.OpaqueEtc1Texture
import alternativa.utils.texture.Texture
import alternativa.utils.texture.TextureWithOpacity

import android.graphics.Bitmap

import java.nio.Buffer
import java.nio.ByteBuffer

abstract class AbstractTextureResource(
        resourceInfo: ResourceInfo,
        dataProvider: ResourceDataProvider
) : Resource(resourceInfo, dataProvider) {
    companion object {
        /**
         * The file name is the base name plus a suffix chosen by compression type. For example,
         * base "image.jpg" with DXT reads "image.jpg-dxt.ktx".
         */
        suspend fun loadCorrespondingTexture(
                dataProvider: ResourceDataProvider,
                resourceInfo: ResourceInfo,
                filenameWithoutExtension: String,
                makeNoLongerReadable: Boolean = false
        ): Texture {
            val options = dataProvider.getMandatoryOptions(TextureResourceOptions::class)
            return when (options.compressionType) {
                TextureCompressionType.ETC1 -> {
                    // An alpha texture is used only if the provider's file-name list contains the
                    // exact alpha file name.
                    val hasAlpha = dataProvider.getFileNames().contains(filenameWithoutExtension + "-alpha-etc1.ktx")
                    if (hasAlpha) {
                        val textureByteBuffer = loadFile(dataProvider, filenameWithoutExtension + "-etc1.ktx")
                        val alphaByteBuffer = loadFile(dataProvider, filenameWithoutExtension + "-alpha-etc1.ktx")
                        val textureProvider = ReloadableResourceByteBufferProvider(textureByteBuffer, resourceInfo, filenameWithoutExtension + "-etc1.ktx")
                        val alphaProvider = ReloadableResourceByteBufferProvider(alphaByteBuffer, resourceInfo, filenameWithoutExtension + "-alpha-etc1.ktx")
                        TextureWithOpacity(textureProvider, alphaProvider, makeNoLongerReadable)
                    } else {
                        val textureByteBuffer = loadFile(dataProvider, filenameWithoutExtension + "-etc1.ktx")
                        val textureProvider = ReloadableResourceByteBufferProvider(textureByteBuffer, resourceInfo, filenameWithoutExtension + "-etc1.ktx")
                        // Opaque ETC1 textures get the shared stub slot as their opacity source.
                        OpaqueEtc1Texture(textureProvider, stubOpacityResource, makeNoLongerReadable)
                    }
                }
                TextureCompressionType.DXT -> {
                    loadTexture(dataProvider, resourceInfo, filenameWithoutExtension + "-dxt.ktx", makeNoLongerReadable)
                }
                TextureCompressionType.Astc -> {
                    loadTexture(dataProvider, resourceInfo, filenameWithoutExtension + "-astc.ktx", makeNoLongerReadable)
                }
            }
        }

        /**
         * Unlike `loadCorrespondingTexture`, `makeNoLongerReadable` defaults to true here, but
         * both callers pass it explicitly.
         */
        private suspend fun loadTexture(dataProvider: ResourceDataProvider, resourceInfo: ResourceInfo, fileName: String, makeNoLongerReadable: Boolean = true): Texture {
            val textureByteBuffer = loadFile(dataProvider, fileName)
            val textureProvider = ReloadableResourceByteBufferProvider(textureByteBuffer, resourceInfo, fileName)
            return Texture(textureProvider, makeNoLongerReadable)
        }

        /**
         * Copies the payload into a direct buffer and flips it, so a 100-byte file gives position
         * 0 and limit 100. The `!!` throws if the provider returns null.
         */
        suspend fun loadFile(dataProvider: ResourceDataProvider, fileName: String): ByteBuffer {
            return dataProvider.getResourceData(fileName) {
                val byteBuffer = ByteBuffer.allocateDirect(it.data.size())
                byteBuffer.put(it.data.buffer, 0, it.data.size())
                (byteBuffer as Buffer).flip()
                byteBuffer
            }!!
        }

        /**
         * Decodes only the first `size()` bytes as UTF-8, so any unused tail of the backing array
         * is ignored.
         */
        suspend fun loadTextFile(dataProvider: ResourceDataProvider, fileName: String): String {
            return dataProvider.getResourceData(fileName) {
                val byteArray = it.data.buffer
                val size = it.data.size()
                String(byteArray, 0, size, Charsets.UTF_8)
            }!!
        }

        /**
         * Built on first use and then reused for every opaque ETC1 texture.
         */
        private val stubOpacityResource: TextureSlot by lazy { createStubResource() }

        private fun createStubResource(): TextureSlot {
            // A 2x2 bitmap filled with opaque white.
            val stub = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444)
            stub.eraseColor(0xFFFFFFFF.toInt())
            return BitmapTextureResource({ stub }, true, false, false)
        }

        /**
         * Used as a base name, so the KTX suffixes follow ".jpg".
         */
        const val imageFileName = "image.jpg"
    }

    /**
     * Volatile so a texture stored by `load` is seen by threads that read `data`.
     */
    @Volatile
    private var _data: Texture? = null
    /**
     * Throws `IllegalStateException` before `load` finishes or after `unload`.
     */
    val data get() = _data ?: error("Texture not loaded for resource ${resourceInfo.id}")

    override fun unload() {
        _data = null
    }

    /**
     * The texture is stored before `completeLoading` runs, so `data` is already set when loading
     * is reported complete.
     */
    override suspend fun load() {
        _data = loadCorrespondingTexture(dataProvider, resourceInfo, imageFileName)
        completeLoading()
    }
}
