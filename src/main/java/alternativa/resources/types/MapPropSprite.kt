/*
 * Describes a sprite prop by its texture, origin Y, width and height.
 */
package alternativa.resources.types

data class MapPropSprite(
    val texture: MapPropTexture,
    val originY: Float,
    val width: Float,
    val height: Float
)
