/*
 * Holds one drone mesh in a container that update places at a fixed offset from a mount point,
 * bobbing it vertically.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.utils.getTimer

class Drone3D(val droneMesh: Mesh, private val hullMountPoint: Vector3) : Object3DContainer() {

    init {
        addChild(droneMesh)
    }

    /**
     * The sine term swings z by at most 10 units about the mount's z plus 200.
     */
    fun update() {
        val time = getTimer()
        x = hullMountPoint.x + DRONE_POSITION.x
        y = hullMountPoint.y + DRONE_POSITION.y
        // Hovers up and down over time
        z = hullMountPoint.z + DRONE_POSITION.z + Math.sin((time / 1000.0f).toDouble()).toFloat() * 10
    }

    companion object {
        private val DRONE_POSITION = Vector3(80.0f, -160.0f, 200.0f)
    }
}
