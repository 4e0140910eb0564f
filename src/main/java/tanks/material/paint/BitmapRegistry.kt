/*
 * Builds cache entries from bitmap-producing functions, so each distinct provider function
 * instance maps to one BitmapTextureResource in the shared registry.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap

class BitmapRegistry : ResourcesRegistry<() -> Bitmap>() {
    override fun createEntry(
        key: () -> Bitmap,
        canBeRecycled: Boolean,
        smooth: Boolean,
        repeat: Boolean,
        transparent: Boolean
    ): TextureResourceEntry {
        // The fourth argument is always true, and canBeRecycled is not passed on.
        val resource = BitmapTextureResource(
            key,
            repeat,
            smooth,
            true,
            transparent
        )
        return TextureResourceEntry(resource)
    }

}
