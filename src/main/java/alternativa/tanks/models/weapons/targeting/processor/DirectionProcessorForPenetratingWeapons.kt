package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.MultibodyCollisionFilter
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.models.weapon.GlobalGunParams

/**
 * A shot that goes through tanks: every tank within maxDistance along the direction, nearest
 * first, up to the first static hit, which ends the list.
 */
class DirectionProcessorForPenetratingWeapons(
    private val ownerBody: Body,
    private val maxDistance: Float,
    private val scene: IPhysicsScene
) : TargetingDirectionProcessor {

    private val filter = MultibodyCollisionFilter()
    private val rayHit = RayHit()
    private val rayHits = ArrayList<RayHit>()

    /**
     * The same list is returned each call and refilled by the next one.
     */
    override fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit> {
        rayHits.clear()
        filter.clear()
        filter.addBody(ownerBody)
        val origin = gunParams.barrelOrigin
        while (true) {
            rayHit.clear()
            if (!scene.raycast(origin, direction, maxDistance, COLLISION_GROUP, rayHit, filter)) break
            rayHits.add(RayHit().also { it.copy(rayHit) })
            if (rayHit.isStaticHit()) break
            // The next cast from the same origin skips every tank already hit.
            filter.addBody(rayHit.shape.body)
        }
        filter.clear()
        return rayHits
    }

    private companion object {
        const val COLLISION_GROUP = 8
    }
}
