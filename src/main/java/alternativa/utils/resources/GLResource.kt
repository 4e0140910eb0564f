/*
 * Lifecycle base: create allocates a GL object, and dispose releases it.
 */
package alternativa.utils.resources

abstract class GLResource {
    abstract fun create()
    abstract fun dispose()
}
