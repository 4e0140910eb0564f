/*
 * Holds lightmap data together with its list of lightmap textures.
 */
package alternativa.resources.types

import alternativa.utils.texture.Texture

class MapLightmaps(
    val lightmapData: LightmapData,
    val lightMaps: List<Texture>
)
