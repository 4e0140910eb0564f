/*
 * Binds a texture to a normalized atlas rectangle within it.
 */
package alternativa.resources.types

import alternativa.utils.texture.Texture

data class MapPropTexture(
    val texture: Texture,
    val subTexture: AtlasRectNormalized
)
