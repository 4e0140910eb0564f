/*
 * Drone explosion model that receives explosion effect calls carrying a position and radius.
 */
package alternativa.tanks.models.drone

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.drone.demoman.DroneExplosionModelBase

class DroneExplosionModel : DroneExplosionModelBase() {
    override fun addExplosionEffect(position: Vector3, radius: Float) {

    }
}
