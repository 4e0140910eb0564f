/*
 * Loads and caches, per resource id and version, the list of files in a resource with each file's
 * size and 16-byte MD5, parsed from a JSON array in a meta.info file fetched through
 * CachingResourceLoader. getFileNames and getFileMetaInfo both go through getMetaInfo. On a cache
 * miss it borrows a pooled byte buffer, has the loader fill it, and parses the result. A failed
 * load or parse drops the loader's cached copy and retries, up to MAX_DOWNLOAD_ATTEMPTS, after
 * which an empty listing is cached. invalidateCache clears both the parsed map and the loader's
 * cached file.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.resources.loader.FileData
import alternativa.resources.loader.FileMetaInfo
import alternativa.resources.loader.ResourceMetaInfoService
import alternativa.utils.ByteBuffersPool
import com.carrotsearch.hppc.ByteArrayList
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray

/**
 * Сервис информации о файлах лежащих в ресурсе
 */

internal class ResourceMetaInfoServiceImpl(
        val resourceLoader: CachingResourceLoader
): ResourceMetaInfoService {
    /**
     * Id and version together form the key, so each version gets its own listing; data class
     * equality makes lookups by value work.
     */
    data class ResourceKey(val id: Long, val version: Long)

    /**
     * An entry holding an empty map records a failed load and stays until invalidateCache removes
     * it.
     */
    val resourcesMetaInfo = ConcurrentHashMap<ResourceKey, Map<String, FileMetaInfo>>()

    companion object {
        const val META_INFO_FILE_NAME = "meta.info"
        const val MAX_DOWNLOAD_ATTEMPTS = 7

    }

    /**
     * Clears both cache layers so the next lookup fetches and parses meta.info again.
     */
    override fun invalidateCache(resourceId: Long, resourceVersion: Long) {
        val key = ResourceKey(resourceId, resourceVersion)
        resourcesMetaInfo.remove(key)
        resourceLoader.invalidateCache(resourceId, resourceVersion, META_INFO_FILE_NAME)
    }

    override fun getFileNames(resourceId: Long, resourceVersion: Long): List<String> {
        return getMetaInfo(resourceId, resourceVersion).keys.toList()
    }

    override fun getFileMetaInfo(resourceId: Long, resourceVersion: Long, fileName: String): FileMetaInfo {
        // An unknown file name yields FileMetaInfo.EMPTY rather than null or an exception.
        return getMetaInfo(resourceId, resourceVersion).get(fileName) ?: FileMetaInfo.EMPTY
    }


    private fun getMetaInfo(resourceId: Long, resourceVersion: Long): Map<String, FileMetaInfo> {
        val resourceKey = ResourceKey(resourceId, resourceVersion)
        var result = resourcesMetaInfo.get(resourceKey)
        if (result == null) {
            // This one id gets a MEDIUM pooled buffer; every other resource gets SMALL.
            val byteBufferPoolSize = if (resourceId == 1561396189122L) ByteBuffersPool.Size.MEDIUM else ByteBuffersPool.Size.SMALL
            val content = ByteBuffersPool.acquire(byteBufferPoolSize)
            try {
                // Exposes the pooled buffer's backing array as an empty ByteArrayList, so loading
                // writes into pooled memory.
                val fileBuffer = wrapToArrayList(content, 0)
                val fileContent = FileData(fileBuffer)
                result = loadAndParseMetaInfo(resourceId, resourceVersion, fileContent, 1)
            } catch (e: Throwable) {
                AlternativaLogger.error(this, "Cannot parse metainfo for resource=$resourceId, version=$resourceVersion, message=${e.message}", e)
                result = emptyMap()
            } finally {
                // Returning the buffer here is fine because the parsed map keeps no reference to
                // it; the strings and md5 arrays are new copies.
                ByteBuffersPool.release(content)
            }
            // Two threads may both load on a miss, but if another thread stored its map first,
            // that one is returned, so all callers share one map per key.
            resourcesMetaInfo.putIfAbsent(resourceKey, result)?.let {
                result = it
            }
        }
        return result!!
    }

    private fun wrapToArrayList(buffer: ByteBufferWrapper, size: Int): ByteArrayList {
        val list = ByteArrayList(0)
        list.elementsCount = size
        list.buffer = buffer.source.array()
        return list
    }

    /**
     * Retries by recursion: each failure calls this again with attemptNumber + 1, so attempts 1 to
     * 7 load and attempt 8 throws.
     */
    private fun loadAndParseMetaInfo(resourceId: Long, resourceVersion: Long, content: FileData, attemptNumber: Int): ConcurrentHashMap<String, FileMetaInfo> {
        if (attemptNumber > MAX_DOWNLOAD_ATTEMPTS) {
            throw RuntimeException("Cannot download metainfo ($resourceId:$resourceVersion)")
        }

        // Empties the list before every attempt so bytes from a failed try don't mix into the next
        // one.
        content.data.clear()
        try {
            resourceLoader.load(resourceId, resourceVersion, META_INFO_FILE_NAME, content, attemptNumber)
            val array = content.data.buffer
            val size = content.data.size()
            // Decodes only the first size bytes, because the backing array may be longer than the
            // loaded content.
            val jsonObjectStr = String(array, 0, size, Charsets.UTF_8).trim()
            val jsonObject = JSONArray(jsonObjectStr)
            val result = ConcurrentHashMap<String, FileMetaInfo>()
            val count = jsonObject.length()
            for (i in 0 until count) {
                val jsonArray = jsonObject.getJSONObject(i)

                // Turns 32 hex digits into 16 bytes, two digits per byte; for example "a3" gives
                // high 10 and low 3, so 0xA3. A shorter string throws, which triggers a retry.
                val md5Str = jsonArray.getString("md5")
                val md5 = ByteArray(16)
                for (j in md5.indices) {
                    val offset = j * 2
                    val high = Character.digit(md5Str[offset], 16)
                    val low = Character.digit(md5Str[offset + 1], 16)
                    md5[j] = ((high shl 4) or low).and(0xFF).toByte()
                }
                val name = jsonArray.getString("name")
                val size = jsonArray.getInt("size")
                // If a name appears twice, the later entry overwrites the earlier one.
                result[name] = FileMetaInfo(size, md5)
            }
            return result
        } catch (t: Throwable) {
            AlternativaLogger.error(this, "Error in loading/parsing meta.info for resourceId=$resourceId, resourceVersion=$resourceVersion, message = ${t.message}", t)
            // Drops the loader's cached copy so the next attempt fetches fresh bytes instead of
            // reparsing the same data.
            resourceLoader.invalidateCache(resourceId, resourceVersion, META_INFO_FILE_NAME)
            return loadAndParseMetaInfo(resourceId, resourceVersion, content, attemptNumber + 1)
        }
    }
}
