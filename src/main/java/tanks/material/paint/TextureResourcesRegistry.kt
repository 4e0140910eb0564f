/*
 * Routes texture requests by key type: Texture objects go to a TextureRegistry and bitmap provider
 * functions go to a separate BitmapRegistry. Each get should be paired with a release on the same
 * key, and clear empties both caches.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.texture.Texture
import android.graphics.Bitmap

class TextureResourcesRegistry {
    val bitmapRegistry = BitmapRegistry()
    val textureRegistry = TextureRegistry()

    operator fun get(texture: Texture, smooth: Boolean = true,repeat: Boolean = false,transparent: Boolean = false ) :GLTexture {return textureRegistry.get(texture,smooth = smooth,repeat = repeat,transparent = transparent)}
    /**
     * Smooth and repeat come in swapped order here and are passed back by position in the
     * registry's order.
     */
    operator fun get(provider: () -> Bitmap, canBeRecycled: Boolean = true,repeat: Boolean = false, smooth: Boolean = true, transparent: Boolean = false): GLTexture {
        return bitmapRegistry.get(provider, canBeRecycled,  smooth,repeat,transparent)
    }

    fun release(texture: Texture) :Unit {
        textureRegistry.release(texture)
    }
    fun release(bitmap: () -> Bitmap) :Unit {
        bitmapRegistry.release(bitmap)
    }

    fun clear() {
        textureRegistry.clear()
        bitmapRegistry.clear()
    }
}
