package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapon.GlobalGunParams

/**
 * Casts a shot along one direction and returns what it hits, nearest first; only the last hit may
 * be static.
 */
interface TargetingDirectionProcessor {
    fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit>
}
