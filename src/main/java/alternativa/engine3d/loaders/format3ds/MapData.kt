/*
 * Mutable map settings that default to zero offset and rotation with unit scale.
 */
package alternativa.engine3d.loaders.format3ds

open class MapData {
    var filename: String? = null
    var offsetU = 0f
    var offsetV = 0f
    var scaleU = 1f
    var scaleV = 1f
    var rotation = 0f
}
