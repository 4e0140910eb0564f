package alternativa.resources.loader

import alternativa.resources.ResourceInfo

interface ResourceDataProviderFactory {

    /**
     * The selector calls this only on a factory whose provides returned true.
     */
    fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider

    /**
     * Check if current factory provides dataProvider for given resource info
     *
     * @return true if dataProvider provides file for given resource info
     */
    fun provides(resourceInfo: ResourceInfo): Boolean
}
