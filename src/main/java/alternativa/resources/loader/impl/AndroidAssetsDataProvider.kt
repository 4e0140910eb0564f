/*
 * Reads resource files from Android assets into a pooled byte buffer and passes them to a factory
 * supplied by the caller. Files sit under rootPath plus the path built from the resource id and
 * version. loadResourceData takes a large buffer from the pool and fills it from the asset stream.
 * It then wraps the filled bytes in a ByteArrayList that shares the buffer's backing array, and
 * returns the buffer to the pool once the factory has run. The factory must therefore finish with
 * the bytes before it returns.
 */
package alternativa.resources.loader.impl

import alternativa.buffer.ByteBufferWrapper
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.AbstractResourceDataProvider
import alternativa.resources.loader.FileData
import alternativa.utils.ByteBuffersPool
import android.content.res.AssetManager
import com.carrotsearch.hppc.ByteArrayList
import java.io.InputStream
import java.nio.Buffer
import kotlin.reflect.KClass

class AndroidAssetsDataProvider(
        val resourceInfo: ResourceInfo,
        val rootPath: String,
        val assetsManager: AssetManager,
        options: Map<KClass<*>, Any>) : AbstractResourceDataProvider(options) {

    override fun getFileNames(): List<String> {
        // Returns an empty list when the asset manager gives null for the folder.
        return assetsManager.list(getResourcePath())?.toList() ?: listOf()
    }

    private fun getResourcePath(): String {
        return "$rootPath/${ResourceURL.toPath(resourceInfo.id, resourceInfo.version)}"
    }

    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T?): T? {
        return loadResourceData(fileName, resourceDataFactory)
    }

    fun <T> loadResourceData(fileName: String, resourceDataFactory: (data: FileData) -> T?): T? {
        val resultBuffer = ByteBuffersPool.acquire(ByteBuffersPool.Size.LARGE.size)
        try {
            // The byte count handed on is how far the position moves from here during reading.
            val startingPosition = resultBuffer.position
            val path = "${getResourcePath()}/$fileName"
            assetsManager.open(path)
                    .use {
                        readEntireStream(it, resultBuffer)
                    }
            // FileData records the asset path prefixed with ASSET_PREFIX.
            return resourceDataFactory(FileData(wrapToArrayList(resultBuffer, resultBuffer.position - startingPosition), FileData.ASSET_PREFIX + path))
        } finally {
            // Runs even if reading or the factory throws. After this the wrapped array belongs to
            // the pool again, so FileData must not be kept.
            ByteBuffersPool.release(resultBuffer)
        }
    }

    private fun readEntireStream(stream: InputStream, result: ByteBufferWrapper) {
        // Reads chunks of at most 1024 bytes straight into the backing array and advances the
        // position by each read's count.
        while (true) {
            val availableSpaceStart = result.source.position()
            val length = minOf(1024, result.source.remaining())
            // With no room left, one more byte is probed. End of stream means the asset filled the
            // buffer exactly; any further byte means the asset is too large and an exception is
            // thrown.
            if (length == 0) {
                if (stream.read() < 0) {
                    return
                }
                throw IllegalStateException("Asset does not fit in the buffer")
            }
            val bytesRead = stream.read(result.source.array(), availableSpaceStart, length)
            if (bytesRead < 0) {
                return
            }
            (result.source as Buffer).position(availableSpaceStart + bytesRead)
        }
    }

    private fun wrapToArrayList(buffer: ByteBufferWrapper, size: Int): ByteArrayList {
        return ByteArrayList(0).apply {
            // elementsCount marks only the first size bytes of the shared array as content.
            this.elementsCount = size
            this.buffer = buffer.source.array()
        }
    }

}
