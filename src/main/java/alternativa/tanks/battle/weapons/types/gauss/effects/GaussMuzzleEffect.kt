/*
 * Animates a Gauss shot at the muzzle with three additive fire sprites and two smoke sprites. Each
 * frame, play recomputes the barrel pose from the GunParamsCalculator, so the sprites follow the
 * gun as it moves. Fire grows until fireMiddleTime and fades out by fireEndTime. Smoke appears
 * after smokeBeginTime, drifts forward and upward, and fades until smokeEndTime. addedToScene
 * attaches the sprites and restarts the clock, and destroy detaches them, so one instance can be
 * replayed.
 */
package alternativa.tanks.battle.weapons.types.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.TWO_PI
import alternativa.math.random
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.sqrt

class GaussMuzzleEffect(val sfxData: GaussSfxData, val gunParamsCalculator: GunParamsCalculator) : GraphicEffect {
    private var time = 0f

    /**
     * The sprites are created once for each effect instance and reused every time it is added to a
     * scene.
     */
    private var fire0 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial)
    private var fire1 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial)
    private var fire2 = Sprite3D(100f, 100f, sfxData.fireTextureMaterial)

    private var smoke1 = Sprite3D(350f, 350f, sfxData.smokeTextureMaterial)
    private var smoke2 = Sprite3D(350f, 350f, sfxData.smokeTextureMaterial)

    init {
        // Random initial rotation in [0, 2*PI)
        fire0.blendMode = BlendMode.ADD
        fire0.rotation = random(TWO_PI)
        fire1.blendMode = BlendMode.ADD
        fire1.rotation = random(TWO_PI)
        fire2.blendMode = BlendMode.ADD
        fire2.rotation = random(TWO_PI)
        smoke1.rotation = random(TWO_PI)
        smoke2.rotation = random(TWO_PI)
    }

    private var container: Object3DContainer? = null

    private var muzzlePosition = Vector3()
    private var muzzleDirection = Vector3()
    /**
     * Shared scratch vector: calculateByGunAxis returns it and updateSmoke reuses it, so each
     * returned position must be used before the next call overwrites it.
     */
    val vector = Vector3()

    override fun addedToScene(container: Object3DContainer) {
        this.container = container

        with(container) {
            addChild(fire0)
            addChild(fire1)
            addChild(fire2)
            addChild(smoke1)
            addChild(smoke2)
        }

        // The barrel pose is read here so the state matches the gun before the first play. time is
        // reset so that a re-added instance starts from the beginning.
        updateMuzzleState()

        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // restTime is this frame's delta in seconds, while time counts seconds since the effect
        // was added.
        var restTime = timeDeltaMs.toFloat() / 1000f
        time += restTime

        updateMuzzleState()
        updateFire()
        // The fire finishes before the smoke, so only the smoke phase decides when play returns
        // false and the effect ends.
        return updateSmoke(restTime, camera)
    }

    private fun updateSmoke(restTime: Float, camera: GameCamera): Boolean {
        // Before smokeBeginTime the smoke stays hidden, but the effect keeps running.
        if (time <= smokeBeginTime) {
            smoke1.visible = false
            smoke2.visible = false
        } else {
            if (time <= smokeEndTime) {
                smoke1.visible = true
                smoke2.visible = true
                // 0.36666664 is about the span from smokeBeginTime to smokeEndTime, so curve runs
                // from 0 to 1. At time 0.2333, curve is 0.5, which puts smoke1 215 units along the
                // barrel and 25 up, with scale 1 and alpha 0.5.
                val curve = (time - smokeBeginTime) / 0.36666664f
                smoke1.setPosition(calculateByGunAxis(smoke1AxisDistance * curve + 140f, smoke1SoarDistance * curve))
                smoke1.scale = 0.5f + curve
                // Smoke rotation is set only at construction, so the spin carries over between
                // replays of the same instance.
                smoke1.rotation -= restTime
                smoke1.alpha = 1f - curve

                smoke2.setPosition(calculateByGunAxis(smoke2AxisDistance * curve + 140f, smoke2SoarDistance * curve))
                smoke2.rotation += restTime * 0.5f
                smoke2.alpha = 1f - curve

                // Unit direction from the camera to the smoke, used to push the smoke sprites away from the camera
                vector.init(smoke1.position).subtract(camera.position)
                val lenSqr = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
                // A zero-length vector, with the camera exactly at smoke1, falls back to the X
                // axis instead of dividing by zero.
                if (lenSqr == 0f) {
                    vector.x = 1f
                } else {
                    val mult = 1f / sqrt(lenSqr)
                    vector.x *= mult
                    vector.y *= mult
                    vector.z *= mult
                }

                // Both sprites are pushed along the camera-to-smoke1 direction, smoke2 a little
                // further than smoke1.
                smoke1.x += vector.x * 20f
                smoke1.y += vector.y * 20f
                smoke1.z += vector.z * 20f
                smoke2.x += vector.x * 25f
                smoke2.y += vector.y * 25f
                smoke2.z += vector.z * 25f


            } else {
                smoke1.visible = false
                smoke2.visible = false
                return false
            }
        }
        return true
    }

    private fun updateFire() {
        // Phase one, from 0 to fireMiddleTime, moves the sprites out and grows them. At time 0.05,
        // curve is 0.5, which gives fire0 a shift of 100, scale 2 and alpha 0.7.
        if (time <= fireMiddleTime) {
            setFireVisible(true)
            val curve = time / fireMiddleTime
            fire0.setPosition(calculateByGunAxis(fire0AxisDistanceMiddle * curve))
            fire0.scale = 1f + 2f * curve
            fire0.alpha = 0.4f + 0.6f * curve

            fire1.setPosition(calculateByGunAxis(fire1AxisDistanceMiddle * curve))
            fire1.scale = 1f + curve
            fire1.alpha = 0.4f + 0.6f * curve

            fire2.setPosition(calculateByGunAxis(fire2AxisDistanceMiddle * curve))
            fire2.scale = 1f + 0.5f * curve
            fire2.alpha = 0.2f + 0.8f * curve
        } else {
            if (time <= fireEndTime) {
                setFireVisible(true)
                // Phase two starts where phase one ended, with fire0 at shift 200, scale 3 and
                // alpha 1, and fades to alpha 0 by fireEndTime. At curve 0.5, fire0 sits at shift
                // 250 with scale 3.75.
                val curve = (time - fireMiddleTime) / (fireEndTime - fireMiddleTime)
                fire0.setPosition(calculateByGunAxis(fire0AxisDistanceMiddle + fire0AxisDistanceEnd * curve))
                fire0.scale = 3f + 1.5f * curve
                fire0.alpha = 1f - curve

                fire1.setPosition(calculateByGunAxis(fire1AxisDistanceMiddle + fire1AxisDistanceEnd * curve))
                fire1.scale = 2f + curve
                fire1.alpha = 1f - curve

                fire2.setPosition(calculateByGunAxis(fire2AxisDistanceMiddle + fire2AxisDistanceEnd * curve))
                fire2.scale = 1.5f + 0.5f * curve
                fire2.alpha = 1f - curve
            } else {
                setFireVisible(false)
            }
        }
    }

    private fun setFireVisible(value: Boolean) {
        fire0.visible = value
        fire1.visible = value
        fire2.visible = value
    }

    /**
     * Returns muzzlePosition plus muzzleDirection times axisShift, then adds zOffset on the world
     * Z axis rather than along the barrel.
     */
    private fun calculateByGunAxis(axisShift: Float, zOffset: Float = 0f): Vector3 {
        vector.init(muzzleDirection)
        vector.scale(axisShift)
        vector.add(muzzlePosition)
        vector.z += zOffset
        return vector
    }

    private fun updateMuzzleState() {
        // Called on every frame and on addedToScene, so the positions track the gun's current
        // muzzle and direction.
        val gunParams = gunParamsCalculator.getBarrelParams()
        muzzlePosition.init(gunParams.muzzlePosition)
        muzzleDirection.init(gunParams.direction)
    }

    override fun destroy() {
        // container is null if the effect was never added, so nothing is removed then. Clearing it
        // afterwards makes a second destroy do nothing.
        container?.let {
            it.removeChild(fire0)
            it.removeChild(fire1)
            it.removeChild(fire2)
            it.removeChild(smoke1)
            it.removeChild(smoke2)
        }
        container = null
    }

    companion object {
        private const val fireMiddleTime = 0.1f
        private const val fireEndTime = 0.18333334f
        private const val smokeBeginTime = 0.05f
        private const val smokeEndTime = 0.41666666f

        private const val fire0AxisDistanceMiddle = 200f
        private const val fire0AxisDistanceEnd = 100f
        private const val fire1AxisDistanceMiddle = 100f
        private const val fire1AxisDistanceEnd = 100f
        private const val fire2AxisDistanceMiddle = 50f
        private const val fire2AxisDistanceEnd = 50f
        private const val smoke1AxisDistance = 150f
        private const val smoke1SoarDistance = 50f
        private const val smoke2AxisDistance = 180f
        private const val smoke2SoarDistance = 70f
    }
}
