/*
 * Base for classes that declare resource properties by id and fill them in one batch. Each
 * property delegated through resource or nullableResource adds itself to props when it is
 * declared. load then reuses or creates the resource for every positive id from its metadata,
 * stores it in the delegate, and suspends until all of them are batch loaded. Read the properties
 * only after load finishes.
 */
package platform.client.resource

import alternativa.resources.Resource
import alternativa.resources.registry.ResourceRegistry
import kotlin.reflect.KProperty

abstract class ResourceStruct(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry
) {

    private val props = mutableListOf<ResourceDelegate>()

    suspend fun load() {
        val resources = mutableListOf<Resource>()
        props.forEach {
            // Ids of zero or below are skipped, so their delegate keeps a null value and no
            // metadata lookup happens.
            if (it.id > 0) {
                val resourceMetadata = resourceMetadataRegistry.getResourceMetadata(it.id)
                val resource = resourceRegistry.getResourceOrNull(it.id) ?: run {
                    resourceRegistry.createResource(resourceMetadata.resourceInfo)
                }
                it.value = resource
                resources.add(resource)
            }
        }
        loadResources(resources)
    }

    fun <T : Resource> resource(id: Long) = NonNullResource<T>(id)
    fun <T : Resource> nullableResource(id: Long) = NullableResource<T>(id)

    abstract inner class ResourceDelegate(val id: Long) {
        var value: Resource? = null
    }

    inner class NonNullResource<T : Resource>(id: Long) : ResourceDelegate(id) {
        operator fun provideDelegate(thisRef: ResourceStruct, property: KProperty<*>): NonNullResource<T> {
            props.add(this)
            return this
        }

        operator fun getValue(thisRef: ResourceStruct, property: KProperty<*>): T {
            return value as T
        }
    }

    inner class NullableResource<T : Resource>(id: Long) : ResourceDelegate(id) {
        operator fun provideDelegate(thisRef: ResourceStruct, property: KProperty<*>): NullableResource<T> {
            props.add(this)
            return this
        }

        operator fun getValue(thisRef: ResourceStruct, property: KProperty<*>): T? {
            // Yields null when the id was skipped or load has not yet run.
            return value as? T
        }
    }
}
