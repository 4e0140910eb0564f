/*
 * Supplies targeting hits that can land only on one locked body. Each process call casts a single
 * dynamic ray from the barrel origin along the given direction, up to maxDistance, through a
 * ParticularTargetRayCollisionFilter built from the body provider. It returns at most one hit.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.World
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor

class ScorpioLockingTargetDirectionProcessor(lockedBodyProvider:()->Body?,
                                             val maxDistance: Float,
                                             val world: World) : TargetingDirectionProcessor {

    private val filter = ParticularTargetRayCollisionFilter(lockedBodyProvider)
    private val rayHit = RayHit()

    /**
     * The same list object is cleared and returned by every call, so callers must use it before
     * the next process call replaces its contents.
     */
    private val rayHits = ArrayList<RayHit>()

    override fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit> {
        rayHit.clear()
        rayHits.clear()
        if (raycast(gunParams, direction, rayHit)) {
            rayHits.add(rayHit.clone())
        }
        return rayHits
    }

    private fun raycast(gunParams: GlobalGunParams, direction: Vector3, result: RayHit): Boolean {
        return world.scene.raycastDynamic(gunParams.barrelOrigin, direction, maxDistance,
                8,
                result, filter)
    }

}
