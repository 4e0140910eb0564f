/*
 * Ray filter for the conic sweep that skips the shooter and every body listed as a target or an
 * invalid target; the two lists are cleared on their own schedules.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class ConicTargetingCollisionFilter : IRayCollisionFilter {

    var selfTeam: BattleTeam? = null
    var shooter: Body? = null
    private val targets = HashSet<Body>()
    private val invalidTargets = HashSet<Body>()

    /**
     * Returns false for the shooter and for listed bodies, and true for any other body.
     */
    override fun considerBody(body: Body): Boolean =
            when {
                shooter == body -> false
                targets.contains(body) -> false
                invalidTargets.contains(body) -> false
                else -> true
            }

    fun addTarget(body: Body) {
        targets.add(body)
    }

    fun addInvalidTarget(body: Body) {
        invalidTargets += body
    }

    fun clearTargets() {
        targets.clear()
    }

    fun clearInvalidTargets() {
        invalidTargets.clear()
    }

}
