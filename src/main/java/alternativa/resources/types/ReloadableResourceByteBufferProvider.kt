/*
 * Hands out a resource file's bytes and lets memory pressure reclaim them when they can be read
 * again. The constructor checks whether the file is in the file cache or the registry yields an
 * assets provider for the resource. If either holds, the given buffer is held only softly;
 * otherwise it is pinned strongly in data. get returns the pinned or softly held buffer, or
 * reloads from the cache and then the assets, and holds the result softly.
 */
package alternativa.resources.types

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.buffer.ByteBufferProvider
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.FileData
import alternativa.resources.loader.impl.AndroidAssetsDataProvider
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.registry.ResourceRegistry
import com.carrotsearch.hppc.ByteArrayList
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

class ReloadableResourceByteBufferProvider(data: ByteBuffer?, val resource: ResourceInfo, val filename: String) : ByteBufferProvider {
    private val resourcesCache: ResourceFileCache by ServiceDelegate(ResourceFileCache::class, null)
    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class, null)
    private var ref: SoftReference<ByteBuffer?>

    private var assetsProvider: AndroidAssetsDataProvider? = null
    private var data: ByteBuffer? = null

    init {
        if (resourcesCache.isFileExists(resource.id, resource.version, filename)) {
            ref = SoftReference(data)
        } else {
            assetsProvider = resourceRegistry.getResource(resource.id).dataProvider as AndroidAssetsDataProvider?
            if (assetsProvider != null) {
                ref = SoftReference(data)
            } else {
                AlternativaLogger.warn(
                    this,
                    "File $filename from resource $resource can not be reloaded, will be cached by strong reference"
                )
                this.data = data
                ref = SoftReference(null)
            }
        }
    }

    /**
     * Drops only the soft reference; a buffer pinned in data survives.
     */
    fun clear() {
        ref.clear()
    }

    override fun get(): ByteBuffer {
        if (data != null) {
            return data!!
        }
        ref.get()?.let {
            return it
        }

        // The cache is tried first, and the assets are read only on a cache miss. That path relies
        // on assetsProvider having been set in the constructor.
        var resultBuffer = loadFromCache()
        if (resultBuffer == null) {
            resultBuffer = loadFromAssets()
        }
        ref = SoftReference(resultBuffer)
        return resultBuffer
    }

    private fun loadFromCache(): ByteBuffer? {
        try {
            return if (resourcesCache.isFileExists(resource.id, resource.version, filename)) {
                val data = FileData(ByteArrayList())
                resourcesCache.load(resource.id, resource.version, filename, data)
                // Wraps only the first size() bytes, because the list's backing array can be
                // longer than its content.
                ByteBuffer.wrap(data.data.buffer, 0, data.data.size())
            } else {
                null
            }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            throw e
        }
    }

    private fun loadFromAssets(): ByteBuffer {
        try {
            return assetsProvider!!.loadResourceData(filename) {
                val buffer = ByteBuffer.allocate(it.data.size())
                buffer.put(it.data.buffer, 0, it.data.size())
                // flip moves the limit to the copied length and the position to zero, so readers
                // see exactly the file's bytes.
                buffer.flip()
                buffer
            }!!
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            throw e
        }
    }
}
