/*
 * Helpers to read resource ids from a JSON array and to suspend until a batch of resources has
 * loaded.
 */
@file:JvmName("ResourceutilsKt")

package platform.client.resource

import alternativa.ServiceDelegate
import alternativa.resources.Resource
import alternativa.resources.resource.ResourceLoaderService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import platform.loading.BatchResourceLoader

private val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)

fun getResourcesIds(array: JSONArray): Array<Long> {
    return Array(array.length()) { array.getJSONObject(it).getLong("id") }
}

suspend fun loadResources(resources: List<Resource>) {
    // The coroutine resumes only when the batch loader calls back; if it never does, the caller
    // stays suspended.
    suspendCoroutine<Unit> { continuation ->
        val loader = BatchResourceLoader(resourceLoaderService) {
            continuation.resume(Unit)
        }
        loader.load(resources)
    }
}
