/*
 * Holds a map's parsed lighting: colors, light direction angles, lightmap names, per-object
 * lightmap entries and light probes.
 */
package alternativa.resources.types

import alternativa.engine3d.core.Lightprobes

data class LightmapData(
    val lightColor: Int,
    val ambientColor: Int,
    val lightDirAngleX: Float,
    val lightDirAngleZ: Float,
    val lightMaps: List<String>,
    val objects: List<MapObject>,
    val lightprobes: Lightprobes,
)
