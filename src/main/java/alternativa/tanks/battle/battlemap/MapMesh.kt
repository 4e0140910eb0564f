/*
 * Bundles one map mesh with its UV transforms, named textures, lightmap index and scale-offset,
 * two UV arrays, alpha-test and shadow flags, material and prop.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.UVTransform
import projects.tanks.multiplatform.resources.map.types.Material
import projects.tanks.multiplatform.resources.map.types.Prop

/**
 * Generated equals and hashCode compare the FloatArray fields by reference, not by contents.
 */
data class MapMesh(
        val mesh: Mesh,
        val uvTransforms: List<UVTransform>,
        val textures: List<NamedTexture>,
        val lightmapIndex: Int,
        val lightmapScaleOffset : UVTransform,
        val overrideUV2: FloatArray,
        val uv: FloatArray,
        val useAlphaTest: Boolean,
        val castShadows: Boolean,
        val material: Material,
        val prop: Prop
)
