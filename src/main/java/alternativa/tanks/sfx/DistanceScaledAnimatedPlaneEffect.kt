package alternativa.tanks.sfx

import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool

/**
 * An animated plane that grows with the distance to the camera beyond [SCALE_START_DISTANCE], so
 * far hits stay visible.
 */
class DistanceScaledAnimatedPlaneEffect(pool: Pool) : AnimatedPlaneEffect(pool) {

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!super.play(timeDeltaMs, camera)) return false
        val dx = plane.x - camera.position.x
        val dy = plane.y - camera.position.y
        val dz = plane.z - camera.position.z
        val distance = Math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
        if (distance > SCALE_START_DISTANCE) {
            val k = distance / SCALE_START_DISTANCE
            plane.scaleX *= k
            plane.scaleY *= k
        }
        return true
    }

    companion object {
        const val SCALE_START_DISTANCE = 1500f
    }
}
