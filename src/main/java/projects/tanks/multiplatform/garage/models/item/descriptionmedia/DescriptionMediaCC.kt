/*
 * Carries an item's description media, an optional image and an optional video, both null by
 * default, and prints both in toString.
 */
package projects.tanks.multiplatform.garage.models.item.descriptionmedia

import alternativa.resources.types.ImageResource
import alternativa.resources.types.VideoResource

open class DescriptionMediaCC(
  var image: ImageResource? = null,
  var video: VideoResource? = null
) {
  override fun toString(): String {
    var result = "DescriptionMediaCC ["
    result += "image = " + image + " "
    result += "video = " + video + " "
    result += "]"
    return result
  }
}
