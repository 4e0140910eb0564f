package alternativa.tanks.models.weapons.targeting.processor

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.IPhysicsScene
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.RayCollisionFilter
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * The first thing the shot meets within maxDistance, the owner's own body left out. The shot starts
 * at the muzzle when shotFromMuzzle, else at the barrel origin. With selfTeam set, team mates and
 * dead tanks are passed through.
 */
class SingleTargetDirectionProcessor(
    ownerBody: Body,
    private var maxDistance: Float,
    private val scene: IPhysicsScene,
    private val shotFromMuzzle: Boolean = false,
    selfTeam: BattleTeam? = null
) : TargetingDirectionProcessor {

    private val filter = RayCollisionFilter(ownerBody).also { it.selfTeam = selfTeam }
    private val rayHit = RayHit()
    private val rayHits = ArrayList<RayHit>()

    fun setMaxDistance(maxDistance: Float) {
        this.maxDistance = maxDistance
    }

    /**
     * The same list is returned each call and refilled by the next one.
     */
    override fun process(gunParams: GlobalGunParams, direction: Vector3): List<RayHit> {
        rayHits.clear()
        rayHit.clear()
        val origin = if (shotFromMuzzle) gunParams.muzzlePosition else gunParams.barrelOrigin
        if (scene.raycast(origin, direction, maxDistance, COLLISION_GROUP, rayHit, filter)) {
            rayHits.add(RayHit().also { it.copy(rayHit) })
        }
        return rayHits
    }

    private companion object {
        const val COLLISION_GROUP = 8
    }
}
