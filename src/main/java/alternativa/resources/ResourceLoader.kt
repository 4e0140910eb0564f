package alternativa.resources

/**
 * The main interface for loading any resource.
 */
interface ResourceLoader {

    /**
     * Main function which is calls when a resource should be loaded.
     */
    suspend fun load(resource: Resource): Unit

}
