/*
 * Image resource whose file name is rebuilt on each access from the DPI scale, so each density
 * picks its own WebP file.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class ScalableImageResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractImageResource(resourceInfo, dataProvider) {

    override val imageFileName: String
        get() = "image_${DpiDetector.getDpiScale()}.webp"
}
