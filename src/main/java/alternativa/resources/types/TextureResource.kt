/*
 * Concrete texture resource adding nothing of its own; both constructor arguments pass straight to
 * AbstractTextureResource.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class TextureResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractTextureResource(resourceInfo, dataProvider) {
}
