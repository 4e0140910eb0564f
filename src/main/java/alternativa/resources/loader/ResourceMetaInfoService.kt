package alternativa.resources.loader

/**
 * Responds for receiving resource information.
 */
interface ResourceMetaInfoService {

    /**
     * Requests names for all resource files.
     *
     * @param resourceId id of resource
     * @param resourceVersion version of resource
     * @return file names
     */
    fun getFileNames(resourceId: Long, resourceVersion: Long): List<String>

    /**
     * Requests meta information about resource file.
     *
     * @param resourceId id of resource
     * @param resourceVersion version of resource
     * @param fileName resource file name
     * @return file meta information
     */
    fun getFileMetaInfo(resourceId: Long, resourceVersion: Long, fileName: String): FileMetaInfo

    /**
     * Takes the same id and version pair as the queries above and covers the whole resource, not
     * one file.
     */
    fun invalidateCache(resourceId: Long, resourceVersion: Long)
}
