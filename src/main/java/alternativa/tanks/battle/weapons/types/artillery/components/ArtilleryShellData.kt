/*
 * Holds the normal and critical variants of an artillery shell's mesh and texture, and each getter
 * picks one by the critical flag it is given.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.utils.resources.textures.GLTexture

data class ArtilleryShellData(
		private val shellMesh: Mesh,
		private val shellMeshCritical: Mesh,
		private val shellTexture: GLTexture,
		private val shellTextureCritical: GLTexture
) {

	fun getMesh(critical: Boolean) = if (critical) shellMeshCritical else shellMesh
	fun getTexture(critical: Boolean) = if (critical) shellTextureCritical else shellTexture
}
