/*
 * Describes one texture atlas: its name, size, padding and the rectangles placed in it, all empty
 * or zero by default.
 */
package projects.tanks.multiplatform.resources.map.types

open class Atlas(
    var height: Int = 0,
    var name: String = "",
    var padding: Int = 0,
    var rects: List<AtlasRect> = emptyList(),
    var width: Int = 0
) {
    override fun toString(): String = "Atlas [height = $height name = $name padding = $padding rects = $rects width = $width ]"
}
