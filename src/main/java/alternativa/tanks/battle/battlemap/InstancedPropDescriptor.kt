/*
 * Groups what is needed to draw one prop many times: level-of-detail meshes, every placement
 * position, one texture and its UV transform.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.math.Vector3
import alternativa.utils.texture.Texture

data class InstancedPropDescriptor(
    val lods: List<Mesh>,
    val positions: MutableList<Vector3>,
    val texture: Texture,
    val uvTransform: UVTransform
)
