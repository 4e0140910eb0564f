/*
 * Holds mutable muzzle, barrel-origin, elevation-axis and direction vectors; barrelLength is
 * recomputed from two of them on every read.
 */
package alternativa.tanks.models.weapon

import alternativa.math.Vector3

class GlobalGunParams {

    val muzzlePosition = Vector3()
    val barrelOrigin = Vector3()
    val elevationAxis = Vector3()
    val direction = Vector3()
    val barrelLength: Float
        get() = barrelOrigin.distance(muzzlePosition)
}
