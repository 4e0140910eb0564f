/*
 * Builds a GL texture from KTX diffuse data plus an already-built opacity slot, wrapped in
 * OpaqueEtc1TextureResource.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import alternativa.utils.resources.textures.OpaqueEtc1TextureResource
import alternativa.utils.resources.textures.TextureSlot

class OpaqueEtc1Texture(diffuse: ByteBufferProvider,
              val opacity: TextureSlot,
              makeNoLongerReadable: Boolean): Texture(diffuse, makeNoLongerReadable) {

    override fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        // The transparent argument is not passed here, so KtxTextureResource uses its own default
        // for it.
        val resource = KtxTextureResource(diffuse, smooth, repeat, makeNoLongerReadable = makeNoLongerReadable)
        return OpaqueEtc1TextureResource(resource, opacity)
    }

}
