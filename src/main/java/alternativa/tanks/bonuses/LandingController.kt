/*
 * Turns a bonus about a pivot, one physics step at a time, until its up axis matches a surface
 * normal. init must run before start, which records the mesh offset from the pivot and the current
 * pose. Each step then moves the pose on and keeps the previous one, so render can draw a pose
 * between the two. The final step calls onLandingComplete.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.acos
import kotlin.math.sqrt

class LandingController(val bonus: BattleBonus) : BonusController {

    /**
     * eulerAngles and m are scratch objects shared by every instance, so they hold nothing between
     * calls.
     */
    companion object {
        const val ANGULAR_SPEED = 2.5f
        private val eulerAngles = Vector3()
        private val m = Matrix3()
    }

    private var angle = 0f
    private val normal = Vector3()
    private val pivot = Vector3()
    private val r = Vector3()
    private val axis = Vector3()

    private val oldState = LandingState()
    private val newState = LandingState()
    private val interpolatedState = LandingState()

    fun init(pivot: Vector3, normal: Vector3) {
        this.pivot.init(pivot)
        this.normal.init(normal)
    }

    override fun start() {
        val bonusMesh = bonus.bonusMesh
        bonusMesh.readPosition(r)
        r.subtract(pivot)
        // The axis is Z crossed with the normal, which is perpendicular to both, so turning about
        // it carries Z onto the normal.
        axis.init(Vector3.Z_AXIS)
        axis.cross(normal)
        // Normalize the rotation axis; a zero vector falls back to the X axis
        val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
        if (lengthSqr == 0f) {
            axis.x = 1f
        } else {
            val k = 1 / sqrt(lengthSqr)
            axis.x = axis.x * k
            axis.y = axis.y * k
            axis.z = axis.z * k
        }
        // This is the remaining rotation in radians. For example, a normal tilted 30 degrees from
        // Z gives about 0.524, which at 2.5 rad/s and dt 0.033 takes seven steps, the last one
        // capped.
        angle = acos(normal.z)
        bonusMesh.readPosition(newState.position)
        bonusMesh.readRotation(eulerAngles)
        newState.orientation.fromEulerAngles(eulerAngles)
        // Starting with equal states keeps any interpolation before the first step at the current
        // pose.
        oldState.copy(newState)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        oldState.copy(newState)
        var deltaAngle = dt * ANGULAR_SPEED
        // Capping the last step makes the total turned equal the starting angle, so angle ends at
        // exactly zero.
        if (deltaAngle > angle) {
            deltaAngle = angle
            angle = 0f
        } else {
            angle -= deltaAngle
        }
        m.init(axis, deltaAngle)
        r.transform(m)
        newState.position.init(pivot).add(r)
        newState.orientation.rotate(axis, deltaAngle)
        updateTrigger()
        // The end pose is drawn now instead of waiting for the next interpolation.
        if (angle == 0f) {
            interpolatePhysicsState(1f)
            render()
            bonus.onLandingComplete()
        }
    }

    private fun updateTrigger() {
        newState.orientation.toMatrix3(m)
        bonus.trigger.setTransform(newState.position, m)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedState.interpolate(oldState, newState, interpolationCoeff)
    }

    override fun render() {
        val bonusMesh = bonus.bonusMesh
        bonusMesh.setPosition(interpolatedState.position)
        interpolatedState.orientation.getEulerAngles(eulerAngles)
        bonusMesh.setRotation(eulerAngles)
    }
}
