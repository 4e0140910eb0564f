/*
 * Picks, in constructor order, the first factory that accepts a resource and delegates to it.
 */
package alternativa.resources.loader

import alternativa.resources.ResourceInfo

class DataProviderFactorySelector(vararg factories: ResourceDataProviderFactory) : ResourceDataProviderFactory {

    val factories = factories.toList()

    /**
     * Throws NoSuchElementException when no listed factory accepts the resource.
     */
    override fun getDataProvider(resourceInfo: ResourceInfo) =
            factories.first { it.provides(resourceInfo) }.getDataProvider(resourceInfo)

    override fun provides(resourceInfo: ResourceInfo) = true

}
