/*
 * Single no-argument callback, objectUnloadedPost, separate from the objectUnloaded hook.
 */
package alternativa.client.model

interface ObjectUnloadPostListener {
  fun objectUnloadedPost()
}
