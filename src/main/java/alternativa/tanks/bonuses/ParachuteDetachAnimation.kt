/*
 * Plays the parachute's exit, driven by world game time from the tick list. start fixes a timeline
 * from the current time: the cords fade out first, then the parachute rises. Once the end time
 * passes, destroy removes both objects from the world, recycles them and returns this animation to
 * its pool.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ParachuteDetachAnimation(pool: Pool?, val world: World) : PooledObject(pool), TickFunction {
    private var parachute: Parachute? = null
    private var cords: Cords? = null

    private var startTimeMs = 0
    private var detachTimeMs = 0
    private var endTimeMs = 0
    private var parachuteStartZ = 0f
    private var fallSpeed = 0f

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(parachute: Parachute, cords: Cords, fallSpeed: Float) {
        this.parachute = parachute
        this.cords = cords
        this.fallSpeed = fallSpeed / 1000f
        startTimeMs = world.gameTime
        detachTimeMs = startTimeMs + CORD_DETACH_DURATION_MS
        endTimeMs = detachTimeMs + PARACHUTE_TAKEOFF_DURATION_MS
        parachuteStartZ = parachute.object3d.z
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val parachute = parachute ?: return
        val cords = cords ?: return
        when {
            time > endTimeMs -> destroy()
            // The cords fade linearly from alpha 1 at start to 0 at detach time; 150 ms in, alpha
            // is 150/300 = 0.5.
            time < detachTimeMs -> cords.alpha = (detachTimeMs - time).toFloat() / CORD_DETACH_DURATION_MS
            else -> {
                cords.alpha = 0f
                // The rise is quadratic in t, so it speeds up; at 750 ms past detach, t is 0.5 and
                // the parachute sits 2500 units above its start.
                val t = (time - detachTimeMs).toFloat() / PARACHUTE_TAKEOFF_DURATION_MS
                parachute.setZ(parachuteStartZ + PARACHUTE_TAKEOFF_HEIGHT * t * t)
            }
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        parachute!!.removeFromWorld()
        cords!!.removeFromWorld()
        parachute!!.recycle()
        parachute = null
        cords!!.recycle()
        cords = null
        recycle()
    }

    companion object {
        const val CORD_DETACH_DURATION_MS = 300
        const val PARACHUTE_TAKEOFF_HEIGHT = 10000
        const val PARACHUTE_TAKEOFF_DURATION_MS = 1500
    }
}
