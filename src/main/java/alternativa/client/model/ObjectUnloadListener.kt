/*
 * Single no-argument callback, objectUnloaded, for implementers to react to unloading.
 */
package alternativa.client.model

interface ObjectUnloadListener {

  fun objectUnloaded()
}
