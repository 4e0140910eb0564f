/*
 * Turns a 3DS resource into turret meshes. Helper objects with excluded names are dropped, each
 * remaining mesh is cloned, and the links in resource.parents are rebuilt among the clones. Each
 * parent that has children gets a container in cloneParents. A clone with children sits inside its
 * own container, and that container joins its parent's container. The returned list keeps the
 * original order but holds the clones.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource

object TurretParser
{
	private val EXCLUDED_NAMES = "box.*|fmnt.*|muzzle.*|laser|shell|smk.*|spos_.*|fr.*".toRegex(RegexOption.IGNORE_CASE)

	fun parse(resource: Tanks3DSResource): List<Mesh>
	{
		val objects = resource.objects.filterIsInstance<Mesh>()
		val filtered = objects
			.filterNot { it.name?.matches(EXCLUDED_NAMES) ?: false }
			.toMutableList()

		val cloneParents = HashMap<Object3D, Object3DContainer>()
		// Children come after their parents, so walk backwards to build them first
		for (mesh in filtered.asReversed())
		{
			val added = mesh.clone() as Mesh
			// A container exists here only if a child of this mesh was already handled in the
			// backward walk.
			val belongsTo = cloneParents[mesh]
			belongsTo?.apply {
				addChild( added )
				setPosition( added )
				added.setPosition( 0f, 0f, 0f )
			}

			// parents is indexed by position in the full objects list, not in the filtered list.
			resource.parents[ resource.objects.indexOf(mesh) ]
				?.let { parent ->
					val apply =
						cloneParents.getOrPut(parent) { Object3DContainer() }
					// A mesh that already has children is attached through its container, so its
					// whole subtree goes with it.
					val poll = cloneParents[mesh] ?: added
					apply.addChild( poll )
				}

			val i =
				filtered.indexOf(mesh)
			// Writing one slot leaves the list's size unchanged, so the reversed view being walked
			// stays valid.
			filtered[i] = added
		}
		return filtered
	}
}
