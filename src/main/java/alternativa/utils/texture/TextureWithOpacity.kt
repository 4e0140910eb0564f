/*
 * Builds a transparent GL texture from two KTX buffers, diffuse and opacity, each decoded with the
 * same smooth, repeat and readability settings.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.resources.textures.TextureWithOpacityResource

class TextureWithOpacity(
    diffuse: ByteBufferProvider,
    val opacity: ByteBufferProvider,
    makeNoLongerReadable: Boolean) : Texture(diffuse, makeNoLongerReadable) {

    override fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        // The transparent argument goes unused, because TextureWithOpacityResource always reports
        // itself as transparent and as having an alpha map.
        val resource = KtxTextureResource(diffuse, smooth, repeat, makeNoLongerReadable = makeNoLongerReadable)
        val opacityResource = KtxTextureResource(opacity, smooth, repeat, makeNoLongerReadable = makeNoLongerReadable)
        return TextureWithOpacityResource(resource, opacityResource)
    }

}
