/*
 * Carries, as a plain class with only val properties, the inputs for building one map prop's
 * geometry. These are the builder, UV transforms, textures, lightmap index with its scale and
 * offset, the extra UV arrays, and flags for smoothing, alpha test, shadows and triangle flipping.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.UVTransform
import projects.tanks.multiplatform.resources.map.types.Material
import projects.tanks.multiplatform.resources.map.types.Prop

class MapGeometryBuilder(
    val geometryBuilder: GeometryBuilder,
    val uvTransforms: MutableList<UVTransform>,
    val textures: MutableList<NamedTexture>,
    val smoothNormals: Boolean,
    val lightmapIndex: Int,
    val lightmapScaleOffset: UVTransform,
    val overrideUV2: FloatArray,
    val unityUV: FloatArray,
    val useAlphaTest: Boolean,
    val castShadows: Boolean,
    val material: Material,
    val prop: Prop,
    val flipTriangles: Boolean
)
