/*
 * Declares the contract for loading and unloading resources: state queries, per-resource
 * completion listeners, and settable handlers for load errors and for the count of loads in
 * progress.
 */
package alternativa.resources.resource

import alternativa.resources.Resource
import alternativa.resources.ResourceState

/**
 * Сервис загрузки и выгрузки ресурсов.
 * Предназначен для использования из одного потока.
 */
interface ResourceLoaderService {
    var onErrorHandler: (Resource, Throwable) -> Unit

    var progressHandler: (Int) -> Unit

    fun getResourceState(resource: Resource): ResourceState

    /**
     * Reads the resource's own state directly instead of going through getResourceState.
     */
    fun isResourceLoaded(resource: Resource): Boolean = resource.state == ResourceState.LOADED

    fun addResourceLoadListener(resource: Resource, listener: (Resource) -> Unit)

    fun removeResourceLoadListener(resource: Resource, listener: (Resource) -> Unit)

    fun load(resource: Resource)

    fun unload(resource: Resource)

}
