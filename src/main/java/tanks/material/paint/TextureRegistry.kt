/*
 * Caches GL textures keyed by Texture objects, with each key creating its own resource;
 * canBeRecycled goes unused.
 */
package tanks.material.paint

import alternativa.utils.texture.Texture

class TextureRegistry : ResourcesRegistry<Texture>() {
    override fun createEntry(
        key: Texture,
        canBeRecycled: Boolean,
        smooth: Boolean,
        repeat: Boolean,
        transparent: Boolean
    ): TextureResourceEntry {
        val texture = key.createResource(smooth, repeat, transparent)
        return TextureResourceEntry(texture)
    }
}
