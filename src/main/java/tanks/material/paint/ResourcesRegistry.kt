/*
 * Caches GL textures per key with a reference count. On a miss, get builds an entry through the
 * subclass's createEntry and stores it, unless it is a KtxTextureResource flagged
 * makeNoLongerReadable; it then increments the count. Release decrements the count, and entries
 * whose count reaches zero stay cached until clear empties the map.
 */
package tanks.material.paint

import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import android.util.Log

abstract class ResourcesRegistry<K> {
    class TextureResourceEntry(val resource: GLTexture, var refCount: Int = 0)

    val keyToResource: HashMap<K, TextureResourceEntry> = HashMap()

    fun get(
        texture: K,
        canBeRecycled: Boolean = true,
        smooth: Boolean = true,
        repeat: Boolean = false,
        transparent: Boolean = false
    ): GLTexture {
        var entry = keyToResource[texture]
        /**
         * An entry that is not stored still gets refCount 1, but each later get for that key
         * builds a new resource.
         */
        if (entry == null) {
            entry = createEntry(
                texture, canBeRecycled,
                smooth, repeat, transparent
            )
            // KtxTextureResource который makeNoLongerReadable не нужно кэшировать
            if (!(entry.resource is KtxTextureResource
                        && entry.resource.makeNoLongerReadable)) {
                keyToResource[texture] = entry
            }
        }
        entry.refCount++
        return entry.resource
    }

    fun release(texture: K) {
        val entry = keyToResource[texture]
        // Keys that were never stored, or that clear removed, are ignored here; an unmatched
        // release drives the count negative, which is only logged.
        if (entry != null) {
            entry.refCount--
            if (entry.refCount == 0) {
                // Запись остаётся в кэше и после освобождения последней ссылки
            } else if (entry.refCount < 0) {
                Log.e(
                    "Resources",
                    "Texture references count < 0." +
                            "\nrefCount=${entry.refCount}"
                )
            }
        }
    }

    fun clear() {
        keyToResource.clear()
    }

    abstract fun createEntry(
        key: K,
        canBeRecycled: Boolean,
        smooth: Boolean = true,
        repeat: Boolean = false,
        transparent: Boolean = false
    ): TextureResourceEntry
}
