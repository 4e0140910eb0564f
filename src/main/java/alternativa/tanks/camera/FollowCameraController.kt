/*
 * Drives a third-person camera that trails a pivot point, with damped springs smoothing every
 * motion. pathPosition picks a point on a Bezier path that gives the wanted height and back
 * distance, and updatePathPoint turns that point into an elevation angle, a distance and an ideal
 * downward pitch. On each step the pivot and yaw springs move toward their targets. A static
 * raycast then pulls the wanted camera point in front of any level geometry, the elevation,
 * distance and pitch springs follow it, and the result is written to cameraPosition and
 * cameraRotation. reset snaps every spring at once, while update splits long frames into short
 * fixed steps.
 */
package alternativa.tanks.camera

import alternativa.math.HALF_PI
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.math.equal
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.battle.utils.DampedSpring3D
import alternativa.tanks.entity.EntityComponent
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.math.tan

class FollowCameraController : EntityComponent() {

    /**
     * The downward pitch used when nothing blocks the camera: the path elevation minus
     * RELATIVE_PITCH, never below zero.
     */
    private var idealAbsPitch = 0f
    private var pathPointElevation = 0f
    private var pathPointPolarDistance = 0f
    /**
     * Only reassigned when idealAbsPitch exceeds PITCH_CORRECTION_THRESHOLD; otherwise it keeps
     * its earlier value, which starts at 0.
     */
    private var visibilityDistance = 0f

    private val path = FollowCameraRelativePath()

    private var pathPoint = FollowCameraRelativePath.PathPoint()

    var pathPosition = 0.175f
        set(value) {
            // An out-of-range value such as 1.5 is clamped to 1 before the path point is
            // recomputed.
            field = value.coerceIn(0f, 1f)
            updatePathPoint()
        }

    private val targetPivotPosition = Vector3()
    private val pivotPosition = DampedSpring3D(10f)

    /**
     * The gap between the target yaw and the yaw the camera shows; update springs it toward 0.
     */
    private val yawDelta = DampedSpring(8f, 1f, DIRECTION_EPSILON)

    private val elevation = DampedSpring(8f)
    private val polarDistance = DampedSpring(8f)
    private val absPitch = DampedSpring(8f)

    private val cameraPosition = Vector3()
    private val cameraRotation = Vector3()

    var yaw = 0f
        private set(value) {
            field = clampAngle(value)
        }

    /**
     * The property initializer does not run the setter, so the path point for the default 0.175
     * has to be computed here.
     */
    init {
        updatePathPoint()
    }

    override fun initComponent() {
        // Copies the spawn transform straight into the output and leaves the springs untouched.
        entity.on(SetSpawnPosition::class, 0, false) {
            cameraPosition.init(it.position)
            cameraRotation.init(it.rotation)
        }
    }

    fun getCameraPosition(result: Vector3) {
        result.init(cameraPosition)
    }

    fun getCameraRotation(result: Vector3) {
        result.init(cameraRotation)
    }

    fun setPivotPosition(position: Vector3) {
        targetPivotPosition.init(position)
    }

    fun getCurrentPivotPosition(result: Vector3) {
        result.init(pivotPosition.value)
    }

    /**
     * Sets every spring's value directly to the unobstructed result for this pivot and direction,
     * so nothing eases in from the old state. It also runs the same collision shortening that
     * update uses.
     */
    fun reset(position: Vector3, direction: Float) {
        targetPivotPosition.init(position)
        pivotPosition.reset(position)

        yaw = direction
        yawDelta.reset(0f)

        calculateRealPolarCoordinates(position, direction, polarCoords)
        elevation.reset(polarCoords.elevation)
        polarDistance.reset(polarCoords.distance)

        val newAbsolutePitch = getAbsolutePitchAngle(polarCoords.elevation, polarCoords.distance)
        absPitch.reset(newAbsolutePitch)

        calculateCameraTransform(position, direction, polarCoords.elevation, polarCoords.distance, -newAbsolutePitch)
    }

    /**
     * Sets the target yaw and derives yawDelta from it and the camera's current z rotation through
     * clampAngleDelta, so the shown yaw, yaw minus yawDelta, is tied to where the camera points
     * now.
     */
    fun initYaw(yaw: Float) {
        this.yaw = yaw
        val currentYaw = clampAngle(cameraRotation.z)
        yawDelta.value = clampAngleDelta(this.yaw, currentYaw)
    }

    /**
     * The same delta is added to both values, so currentYaw does not change at once; the camera
     * turns only as yawDelta decays.
     */
    fun addYaw(delta: Float) {
        yawDelta.value += delta
        yaw += delta
    }

    private val currentYaw
        get() = clampAngle(yaw - yawDelta.value)

    fun update(deltaSeconds: Float) {
        if (deltaSeconds <= MAX_TIME_DELTA) {
            internalUpdate(deltaSeconds)
        } else {
            // For example, 0.05 s gives count 2: two 0.02 s steps, then one step of about 0.01 s,
            // so each spring step stays small.
            val count = (deltaSeconds / MAX_TIME_DELTA).toInt()
            repeat(count) {
                internalUpdate(MAX_TIME_DELTA)
            }
            internalUpdate(deltaSeconds % MAX_TIME_DELTA)
        }
    }

    private fun internalUpdate(deltaSeconds: Float) {
        // Order matters: the pivot is advanced first and yawDelta second, so the polar target is
        // computed from the smoothed pivot and the current yaw.
        pivotPosition.update(deltaSeconds, targetPivotPosition)

        yawDelta.update(deltaSeconds, 0f)

        val currentYaw = currentYaw
        calculateRealPolarCoordinates(pivotPosition.value, currentYaw, polarCoords)

        // The raw targets from the raycast can jump between frames; these springs smooth them.
        elevation.update(deltaSeconds, polarCoords.elevation)
        polarDistance.update(deltaSeconds, polarCoords.distance)

        val newAbsolutePitch = getAbsolutePitchAngle(polarCoords.elevation, polarCoords.distance)
        absPitch.update(deltaSeconds, newAbsolutePitch)

        calculateCameraTransform(pivotPosition.value, currentYaw, elevation.value, polarDistance.value, -absPitch.value)
    }

    private fun calculateRealPolarCoordinates(pivot: Vector3, direction: Float, result: PolarCoordinates) {
        val currentPolarDistance = pathPoint.distance
        val currentElevation = pathPoint.height

        // The horizontal forward vector for the yaw; its z is never assigned and stays 0, so the z
        // terms below add nothing.
        directionXY.x = -sin(direction.toDouble()).toFloat()
        directionXY.y = cos(direction.toDouble()).toFloat()

        // Desired camera point: behind the pivot along the direction and raised by the path height
        point.init(pivot)
        val backShift = -currentPolarDistance
        point.x += directionXY.x * backShift
        point.y += directionXY.y * backShift
        point.z += directionXY.z * backShift
        point.x += Vector3.Z_AXIS.x * currentElevation
        point.y += Vector3.Z_AXIS.y * currentElevation
        point.z += Vector3.Z_AXIS.z * currentElevation
        radiusVector.x = point.x - pivot.x
        radiusVector.y = point.y - pivot.y
        radiusVector.z = point.z - pivot.z

        // The fraction of radiusVector that is clear of static geometry, already pulled back by
        // COLLISION_OFFSET.
        val collisionTime = getCollisionTime(pivot, radiusVector)
        if (collisionTime < 1f) {
            point.init(pivot)
            point.x += radiusVector.x * collisionTime
            point.y += radiusVector.y * collisionTime
            point.z += radiusVector.z * collisionTime
            // This is the height of the shortened point above the pivot. For example, elevation
            // 300 and collisionTime 0.4 give 120, which is below 150, so the point is lifted by up
            // to 30, as far as an upward ray allows.
            val shift = currentElevation * collisionTime
            if (shift < MIN_HEIGHT) {
                // Lift the camera up to the minimum height where the geometry allows it
                val otherShift = MIN_HEIGHT - shift
                val shiftCollisionTime = getCollisionTime(point, Vector3.Z_AXIS, otherShift)
                val lift = otherShift * shiftCollisionTime
                point.x += Vector3.Z_AXIS.x * lift
                point.y += Vector3.Z_AXIS.y * lift
                point.z += Vector3.Z_AXIS.z * lift
            }
            val newElevation = point.z - pivot.z
            // The distance and angle are rebuilt from the shortened horizontal offset and the
            // actual height, after any lift.
            result.distance = hypot((currentPolarDistance * collisionTime).toDouble(), newElevation.toDouble()).toFloat()
            result.elevation = atan2(newElevation, currentPolarDistance * collisionTime)
        } else {
            // The ray is clear, so the precomputed path values are used unchanged.
            result.elevation = pathPointElevation
            result.distance = pathPointPolarDistance
        }
    }

    /**
     * The ray runs along radiusVector scaled by rayLength. The hit time is divided by rayLength,
     * and the offset is converted into the same fraction. For example, a 1000-long vector hit at t
     * 0.5 gives 0.5 minus 0.05, which is 0.45. The result is clamped at 0, and rayHit is cleared
     * because it is shared scratch.
     */
    private fun getCollisionTime(pivot: Vector3, radiusVector: Vector3, rayLength: Float = 1f): Float {
        val detector = world.collisionDetector
        val t = if (detector.raycastStatic(pivot, radiusVector, rayLength, 16, rayHit)) {
            (rayHit.t / rayLength - COLLISION_OFFSET / (rayLength * radiusVector.length())).coerceAtLeast(0f)
        } else {
            1f
        }
        rayHit.clear()
        return t
    }

    /**
     * Converts the polar values back to a position behind and above the pivot. The x rotation is
     * the given pitch minus HALF_PI, and callers pass the pitch negated.
     */
    private fun calculateCameraTransform(pivot: Vector3, direction: Float, elevation: Float, distance: Float, pitch: Float) {
        directionXY.x = -sin(direction.toDouble()).toFloat()
        directionXY.y = cos(direction.toDouble()).toFloat()
        val camPolarDistance = distance * cos(elevation.toDouble()).toFloat()
        val camElevation = distance * sin(elevation.toDouble()).toFloat()
        cameraPosition.init(pivot)
        val backShift = -camPolarDistance
        cameraPosition.x += directionXY.x * backShift
        cameraPosition.y += directionXY.y * backShift
        cameraPosition.z += directionXY.z * backShift
        cameraPosition.x += Vector3.Z_AXIS.x * camElevation
        cameraPosition.y += Vector3.Z_AXIS.y * camElevation
        cameraPosition.z += Vector3.Z_AXIS.z * camElevation
        cameraRotation.init(pitch - HALF_PI, 0.0f, direction)
    }

    /**
     * Returns idealAbsPitch when the camera sits at its path point (within one degree and one
     * unit) or when that pitch is too shallow to correct. Otherwise, surrounding is how far ahead
     * of the pivot the ideal-pitch view ray meets the pivot's level. If that falls short of
     * visibilityDistance, the camera is instead aimed at the point visibilityDistance ahead, which
     * gives a shallower pitch.
     */
    private fun getAbsolutePitchAngle(elevation: Float, polarDistance: Float): Float {
        return when {
            equal(elevation, pathPointElevation, DIRECTION_EPSILON) && equal(polarDistance, pathPointPolarDistance, 1f) ||
                    (idealAbsPitch < PITCH_CORRECTION_THRESHOLD) -> {
                idealAbsPitch
            }
            else -> {
                val cameraHeight = polarDistance * sin(elevation.toDouble()).toFloat()
                val cameraPolarDistance = polarDistance * cos(elevation.toDouble()).toFloat()
                val surrounding = cameraHeight / tan(idealAbsPitch.toDouble()).toFloat() - cameraPolarDistance
                if (surrounding < visibilityDistance) {
                    atan2(cameraHeight.toDouble(), (visibilityDistance + cameraPolarDistance).toDouble()).toFloat()
                } else {
                    idealAbsPitch
                }
            }
        }
    }

    private fun updatePathPoint() {
        path.getPoint(pathPosition, pathPoint)
        // MIN_HEIGHT is added on top of the path height. At t 0 the point (545, 0) becomes height
        // 150, giving elevation about 0.2686, idealAbsPitch about 0.094, and visibilityDistance
        // about 1045.
        pathPoint.height += MIN_HEIGHT
        pathPointPolarDistance = pathPoint.length
        pathPointElevation = atan2(pathPoint.height.toDouble(), pathPoint.distance.toDouble()).toFloat()
        idealAbsPitch = (pathPointElevation - RELATIVE_PITCH).coerceAtLeast(0f)
        if (idealAbsPitch > PITCH_CORRECTION_THRESHOLD) {
            visibilityDistance = (pathPoint.height / tan(idealAbsPitch.toDouble()).toFloat()) - pathPoint.distance
        }
    }

    private class PolarCoordinates(
            var elevation: Float = 0f,
            var distance: Float = 0f
    )

    private companion object {
        const val MIN_HEIGHT = 150f
        /**
         * One degree, ten degrees and five degrees, expressed in radians.
         */
        const val DIRECTION_EPSILON = 0.017453292f
        const val RELATIVE_PITCH = 0.17453292f
        const val PITCH_CORRECTION_THRESHOLD = 0.08726646f
        const val MAX_TIME_DELTA = 0.02f

        const val COLLISION_OFFSET = 50f

        /**
         * Scratch objects shared by all controllers; none of their contents survive from one call
         * to the next.
         */
        val directionXY = Vector3()
        val point = Vector3()
        val radiusVector = Vector3()
        val rayHit = RayHit()
        val polarCoords = PolarCoordinates()
    }
}
