/*
 * Image resource that always loads a fixed SVG file name, whatever the screen density.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider

class SvgImageResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractImageResource(resourceInfo, dataProvider) {

    override val imageFileName: String
        get() = "image.svg"
}
