package alternativa.resources

import alternativa.client.resource.IResource
import alternativa.resources.loader.ResourceDataProvider

/**
 * Base class that implements logic of resource loading.
 */
abstract class Resource(val resourceInfo: ResourceInfo, val dataProvider: ResourceDataProvider): IResource {

    val id
        get() = resourceInfo.id

    val version
        get() = resourceInfo.version

    val isLazy
        get() = resourceInfo.isLazy

    val type
        get() = resourceInfo.type

    /**
     * Listener invoked after complete loading.
     */
    @Volatile
    var mainLoadCompleteListener: ((Resource) -> Unit)? = null

    /**
     * Volatile so a state written by one thread is seen by others reading it.
     */
    @Volatile
    var state = ResourceState.NEW

    val loadCompleteListeners = mutableListOf<(Resource) -> Unit>()

    /**
     * Calls only mainLoadCompleteListener, and does nothing when it is null; entries in
     * loadCompleteListeners are not invoked here.
     */
    fun completeLoading() {
        mainLoadCompleteListener?.invoke(this)
    }

    override fun toString(): String = "[Resource id=$id, version=$version]"

    /**
     * Function is called on load resource
     */
    abstract suspend fun load()

    /**
     * Function is called on unload resource
     */
    open fun unload() {
    }
}
