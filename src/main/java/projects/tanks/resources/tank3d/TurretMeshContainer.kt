/*
 * Puts the first mesh's parent, or the mesh itself if it has none, at the origin inside this
 * container.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh

class TurretMeshContainer(
	val meshes: List<Mesh>,
) : Object3DContainer()
{
	init
	{
		// An empty mesh list fails here.
		val turretReference =
			(meshes[0].parent ?: meshes[0])
				.apply {
					setPosition(0f, 0f, 0f)
				}
		addChild( turretReference)
	}
}
