package projects.tanks.multiplatform.resources.map.types

/**
 * A named texture's place inside an atlas, in pixels.
 */
open class AtlasRect(
    var height: Int = 0,
    var libraryName: String = "",
    var name: String = "",
    var width: Int = 0,
    var x: Int = 0,
    var y: Int = 0
) {
    override fun toString(): String =
        "AtlasRect [height = $height libraryName = $libraryName name = $name width = $width x = $x y = $y ]"
}
