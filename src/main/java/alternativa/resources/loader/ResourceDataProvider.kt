package alternativa.resources.loader

import kotlin.reflect.KClass

/**
 * Represents interfaces for data providing for resource.
 *
 */
interface ResourceDataProvider {

    /**
     * Provides names of the resource files.
     *
     * @return list of file names in resource
     */
    fun getFileNames(): List<String>

    /**
     * Provides data of resource file.
     */
    suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (data: FileData) -> T?): T?

    /**
     * Provides options for creation of the resource data.
     *
     * @return creation options
     */
    fun <T : Any> getOptions(key: KClass<T>): T?

    fun <T : Any> getMandatoryOptions(key: KClass<T>): T {
        // Same lookup as getOptions, but throws IllegalStateException instead of returning null
        // when the key is absent.
        return getOptions(key) ?: error("Options with key $key not found")
    }
}
