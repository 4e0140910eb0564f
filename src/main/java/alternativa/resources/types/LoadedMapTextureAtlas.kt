/*
 * Pairs a loaded atlas texture with its normalized sub-texture rectangles.
 */
package alternativa.resources.types

import alternativa.utils.texture.Texture

class LoadedMapTextureAtlas(
    val texture: Texture,
    val subTextures: List<AtlasRectNormalized>
)
