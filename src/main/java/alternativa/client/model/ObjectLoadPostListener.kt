/*
 * Single no-argument callback, objectLoadedPost, separate from the objectLoaded hook.
 */
package alternativa.client.model

interface ObjectLoadPostListener {
  fun objectLoadedPost()
}
