/*
 * Groups named integer codes for resource kinds; the values are not in declaration order.
 */
package alternativa.resources.resource

object ResourceType {
    val SWF_LIBRARY = 1
    val SOUND = 4
    val IMAGE = 10
    val SCALABLE_IMAGE = 12
    val SVG_IMAGE = 14
    val TEXTURE = 9
    val MULTIFRAME_TEXTURE = 11
    val LOCALIZED_IMAGE = 13
    val LOCALIZATION = 23
    val EFFECTS = 25
    val VIDEO = 26
}
