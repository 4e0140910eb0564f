/*
 * Per-object record holding an index, a lightmap index with its scale/offset, shadow flags and two
 * UV arrays.
 */
package alternativa.resources.types

import alternativa.math.Vector4

data class MapObject(
    val index: Int,
    val lightmapIndex: Int,
    val lightmapScaleOffset: Vector4,
    val receiveShadows: Boolean,
    val castShadows: Boolean,
    val uv2: FloatArray,
    val uv: FloatArray
)
