/*
 * Animates a whole-mesh track by shifting its TrackMaterial's texture distance as the track moves.
 * reverse flips the scroll direction.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial

class TrackMeshSkin(
        val mesh: Mesh,
        reverse: Boolean
) : TrackSkin {
    private var material: TrackMaterial? = null

    private var sign = if (reverse) -1 else 1

    override fun setMaterial(material: Material) {
        if (material is TrackMaterial) {
            this.material = material
        }
        mesh.setMaterial(material)
    }

    override fun move(delta: Float) {
        material?.let {
            // The % keeps distance within (-1, 1). For example, 0.99 with delta -5 and sign 1
            // gives 1.03, which becomes 0.03.
            it.distance = (it.distance - sign * delta * TEXTURE_TO_WORLD_RATIO) % 1.0f
        }
    }

    companion object {
        private const val TEXTURE_TO_WORLD_RATIO = 0.008f
    }
}
