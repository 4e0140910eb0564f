/*
 * Records a railgun shot taken from a TargetingResult: the direction, an optional static hit point
 * and normal, and each hit target's body with its hit point. clear empties only the two target
 * lists.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.models.weapons.targeting.TargetingResult

class RailgunShotResult {
    var hasStaticHit: Boolean = false
    /**
     * Read only when hasStaticHit is true: being lateinit, it throws before the first static hit,
     * and after a miss it still holds the last point.
     */
    lateinit var staticHitPoint: Vector3
    val shotDirection = Vector3()
    val staticHitNormal = Vector3()
    val targets = ArrayList<Body>()
    val targetsHitPoints = ArrayList<Vector3>()

    fun setFromTargetingResult(targetingResult: TargetingResult) {
        shotDirection.init(targetingResult.direction)

        hasStaticHit = false
        targetingResult.staticHit?.let {
            hasStaticHit = true
            staticHitPoint = Vector3()
            staticHitPoint.init(it.position)
            staticHitNormal.init(it.normal)
        }

        targets.clear()
        targetsHitPoints.clear()
        targetingResult.getTargetHits().forEach {
            targets.add(it.shape.body)
            targetsHitPoints.add(it.position)
        }
    }

    fun clear() {
        targets.clear()
        targetsHitPoints.clear()
    }
}
