/*
 * Moves the camera along a cubic Bezier curve from where it is now to a target point, and turns
 * its x and z rotation toward target angles at the same pace. An ActivateFlyCamera message records
 * the start, builds the control points, makes this component the view target and registers it for
 * ticks. Each tick writes position and rotation into cameraParams, which the camera manager reads
 * through getCameraParams. Once the duration has passed, the component unregisters itself. A
 * SetSpawnPosition message writes cameraParams directly.
 */
package alternativa.tanks.camera.flycamera

import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.interpolateAngleDelta
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.camera.SetSpawnPosition
import alternativa.tanks.entity.EntityComponent
import kotlin.math.tanh

class FlyCameraComponent : EntityComponent(), TickFunction, ViewTarget {
    override val tickGroup = TickGroup.AFTER_PHYSICS_2
    private var flightDurationMs: Int = 0
    private var flightTime: Int = 0
    /**
     * Guards against registering the tick function twice when a new flight starts during a running
     * one.
     */
    private var isTicking: Boolean = false

    // Контрольные точки кривой Безье, по которой летит камера.
    private val p1 = Vector3()
    private val p2 = Vector3()
    private val p3 = Vector3()
    private val p4 = Vector3()

    private val angleValuesX = RotationAngle()
    private val angleValuesZ = RotationAngle()

    // Сюда записывается результат расчётов
    private val cameraParams = CameraParams().apply { fov = Math.toRadians(60.0).toFloat() }

    override fun initComponent() {
        entity.on(ActivateFlyCamera::class) { message ->
            flightDurationMs = 1000.coerceAtLeast(message.durationMs)
            world.camera.apply {
                getPosition(p1)
                p2.init(p1); p4.init(message.targetPosition)
                p3.init(p4)
                // Both middle points sit FLY_HEIGHT above the higher end. With start z 100 and
                // target z 500, p2.z and p3.z are 3500, so the camera climbs and then descends.
                p3.z = maxOf(p1.z, p4.z) + FLY_HEIGHT
                p2.z = p3.z

                angleValuesX.init(rotationX, message.targetAngles.x)
                angleValuesZ.init(rotationZ, message.targetAngles.z)

                // Rotation is seeded from the current camera with y zeroed, and tick changes only
                // x and z, so y stays 0 for the whole flight.
                getRotation(cameraParams.rotation)
                cameraParams.rotation.y = 0f
            }
            world.cameraManager.setViewTarget(this)
            // The timer restarts, so a repeated message begins a fresh flight from the camera's
            // current spot.
            flightTime = 0

            if (!isTicking) {
                isTicking = true
                world.addTickFunction(this)
            }
        }

        entity.on(SetSpawnPosition::class) { message ->
            cameraParams.position.init(message.position)
            cameraParams.rotation.init(message.rotation)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        flightTime += deltaMillis

        // With a 2000 ms duration, a flightTime of 2016 gives t = 1 instead of 1.008, so the path
        // never runs past p4.
        val t = (flightTime.toFloat() / flightDurationMs).coerceAtMost(1f)
        val k = TimeCurve[t]
        // cameraPosition is a shared companion scratch vector, so it is copied into cameraParams
        // at once.
        bezier(k, p1, p2, p3, p4, cameraPosition)
        cameraParams.position.init(cameraPosition)

        cameraParams.rotation.x = angleValuesX.interpolate(k)
        cameraParams.rotation.z = angleValuesZ.interpolate(k)

        // Removal comes after the final write, so the last frame holds the exact target values and
        // cameraParams keeps them afterward.
        if (flightTime >= flightDurationMs) {
            isTicking = false
            world.removeTickFunction(this)
        }
    }

    override fun getCameraParams(params: CameraParams) {
        params.setFrom(cameraParams)
    }

    /**
     * Uses Bernstein weights that sum to 1, so t = 0 gives p1 and t = 1 gives p4. At t = 0.5 the
     * weights are 0.125, 0.375, 0.375 and 0.125.
     */
    private fun bezier(t: Float, p1: Vector3, p2: Vector3, p3: Vector3, p4: Vector3, result: Vector3) {
        val u = 1 - t
        val b1 = u * u * u
        val b2 = 3 * t * u * u
        val b3 = 3 * t * t * u
        val b4 = t * t * t
        result.x = b1 * p1.x + b2 * p2.x + b3 * p3.x + b4 * p4.x
        result.y = b1 * p1.y + b2 * p2.y + b3 * p3.y + b4 * p4.y
        result.z = b1 * p1.z + b2 * p2.z + b3 * p3.z + b4 * p4.z
    }

    private class RotationAngle {
        private var targetAngle: Float = 0f
        private var startAngle: Float = 0f

        fun init(start: Float, target: Float) {
            startAngle = clampAngle(start)
            targetAngle = clampAngle(target)
        }

        fun interpolate(k: Float): Float {
            return interpolateAngleDelta(startAngle, targetAngle, k)
        }
    }

    private object TimeCurve {
        private val min = getCurveValue(0f)
        private val max = getCurveValue(1f)

        /**
         * tanh over [-1.5, 1.5] makes an S-curve that is slow at both ends and fast in the middle.
         */
        private fun getCurveValue(k: Float): Float = tanh((k - 0.5f) * 3.0f)

        operator fun get(t: Float): Float {
            // tanh(±1.5) is only about ±0.905, so the value is rescaled from [min, max] to [0, 1].
            // This makes t = 0 give 0, t = 1 give 1, and t = 0.5 give 0.5.
            return mapValue(getCurveValue(t), min, max, 0.0f, 1.0f)
        }
    }

    companion object {
        private const val FLY_HEIGHT = 3000f
        private val cameraPosition = Vector3()
    }
}
