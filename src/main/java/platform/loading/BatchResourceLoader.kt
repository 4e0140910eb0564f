/*
 * Tracks one batch of resources until all of them have loaded, then runs the callback. load skips
 * resources that are already loaded and attaches a listener to the rest before starting them. Each
 * finished resource is dropped from a shared pending set, and the callback fires whenever that set
 * becomes empty. close detaches listeners from resources still pending.
 */
package platform.loading

import alternativa.resources.Resource
import alternativa.resources.ResourceState
import alternativa.resources.resource.ResourceLoaderService

/** @property callback Called on load all resources from batch. */
internal class BatchResourceLoader(
    private val loaderService: ResourceLoaderService,
    private val callback: () -> Unit
) : AutoCloseable {

  /**
   * Holds resources that were started but have not reported loading yet. It is shared across
   * repeated load calls on the same instance.
   */
  private val pendingResources = mutableSetOf<Resource>()

  fun load(resources: List<Resource>) {
    resources.forEach {
      if (loaderService.getResourceState(it) == ResourceState.LOADED) return@forEach
      pendingResources += it
      loaderService.addResourceLoadListener(it, ::onResourceLoaded)
      loaderService.load(it)
    }

    // Fires at once when nothing is left pending, such as an empty list or all resources already
    // loaded.
    if (pendingResources.isEmpty()) callback()
  }

  private fun onResourceLoaded(resource: Resource) {
    pendingResources.remove(resource)
    if (pendingResources.isEmpty()) callback()
  }

  override fun close() {
    // Only still-pending resources need detaching, because finished ones have already been removed
    // from the set.
    pendingResources.forEach { loaderService.removeResourceLoadListener(it, ::onResourceLoaded) }
    pendingResources.clear()
  }
}
