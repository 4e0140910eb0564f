/*
 * Pairs a prop's mesh list with its textures, keyed by string.
 */
package alternativa.resources.types

import alternativa.engine3d.objects.mesh.Mesh

data class MapPropMesh(
    val meshes: List<Mesh>,
    val textures: Map<String, MapPropTexture>
)
