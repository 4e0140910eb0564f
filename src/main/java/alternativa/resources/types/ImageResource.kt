/*
 * An image resource that reads its picture through AbstractImageResource from the fixed file
 * "image.tnk".
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class ImageResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) :
    AbstractImageResource(resourceInfo, dataProvider) {
    override val imageFileName: String = "image.tnk"
}
