/*
 * Single no-argument callback, objectLoaded, for implementers to react to loading.
 */
package alternativa.client.model

interface ObjectLoadListener {

  fun objectLoaded()
}
