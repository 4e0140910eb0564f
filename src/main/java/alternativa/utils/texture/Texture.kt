/*
 * Holds KTX-encoded diffuse data and turns it into a GL texture on request, passing every flag
 * straight to KtxTextureResource; subclasses override createResource to add opacity.
 */
package alternativa.utils.texture

import alternativa.buffer.ByteBufferProvider
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource

open class Texture(val diffuse: ByteBufferProvider,
              val makeNoLongerReadable: Boolean) {

    open fun createResource(smooth: Boolean, repeat: Boolean, transparent: Boolean): GLTexture {
        return KtxTextureResource(diffuse, smooth, repeat, transparent, makeNoLongerReadable)
    }
}
