/*
 * Rotates a wheel mesh about X by travelled distance divided by half its bounding-box height.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class Wheel(val mesh: Mesh) {
    private val radius: Float

    init {
        radius = mesh.oobb.sizeZ * 0.5f
    }

    fun rotate(delta: Float) {
        mesh.rotationX = mesh.rotationX - delta / radius
    }
}
