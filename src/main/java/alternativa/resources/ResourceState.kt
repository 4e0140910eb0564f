/*
 * Names the loading stages of a resource; Resource sets each new one to NEW.
 */
package alternativa.resources

enum class ResourceState {
    NEW, LOADING, LOADED
}
