package alternativa.tanks.models.weapons.targeting

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.pop

/**
 * Contains information on a shot's targeting result.
 * In the case of a shot, it contains the direction of the shot and a list of objects hit.
 * Among the hit objects there may be a static object.
 */
class TargetingResult : AutoCloseable {
    var staticHit: RayHit? = null

    val direction: Vector3 = Vector3()

    private val targetHits = ArrayList<RayHit>()

    fun getTargetHits(): List<RayHit> {
        return targetHits
    }

    fun hasStaticHit(): Boolean {
        return staticHit != null
    }

    fun hasTargetHit(): Boolean {
        return targetHits.isNotEmpty()
    }

    fun hasAnyHit(): Boolean {
        return hasStaticHit() || hasTargetHit()
    }

    /**
     * A method lets setup the result. It contains a direction of shot and a list of hit objects.
     */
    fun setData(direction: Vector3, rayHits: Collection<RayHit>) {
        // The direction is copied into this instance's own vector.
        this.direction.init(direction)
        this.targetHits.clear()
        targetHits.addAll(rayHits)
        staticHit = null
        // Only the last hit can be static; it is moved out of targetHits. Example: hits [tankA,
        // tankB, wall] leave targetHits [tankA, tankB] and staticHit wall.
        if (targetHits.isNotEmpty()) {
            val last = targetHits.last()
            if (!isTargetHit(last)) {
                staticHit = targetHits.pop()
            }
        }
    }

    /**
     * Returns the static hit if there is one, otherwise the first target hit.
     */
    val singleHit: RayHit
        get() = (staticHit ?: targetHits[0])

    /**
     * The direction is kept; only hits are reset.
     */
    fun clear() {
        targetHits.clear()
        staticHit = null
    }

    override fun close() {
        clear()
    }
}
