/*
 * Animates a Thunder cannon's muzzle blast from three additive fire sprites, two smoke sprites and
 * a flame plane, all placed along the barrel axis. addedToScene attaches the objects to the given
 * container, records the muzzle pose once and resets the clock. Each play call advances time in
 * seconds, recomputes the live muzzle pose from the turret, then updates flame, fire and smoke in
 * that order. Flame and fire follow the turret as it moves, while smoke stays tied to the pose
 * recorded at addedToScene. The smoke stage alone decides when play returns false, and destroy
 * detaches every object from the stored container.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.sfx.SimplePlane
import kotlin.math.PI

class ThunderShotEffect(
        private val turret: Object3D,
        private val localMuzzlePoint: Vector3,
        sfxData: ThunderSFXData
) : GraphicEffect {
    private val fire0 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
    private val fire1 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
    private val fire2 = Sprite3D(100f, 100f, sfxData.barrelFireMaterial)
    private val smoke0 = Sprite3D(350f, 350f, sfxData.barrelSmokeMaterial)
    private val smoke1 = Sprite3D(350f, 350f, sfxData.barrelSmokeMaterial)
    /**
     * The flame is moved and turned toward the camera every frame while time is at or below
     * flameEndTime, and hidden after that.
     */
    private var flame: SimplePlane = SimplePlane(100f,
            400f,
            0.5f,
            0f, 0f, 1f,
            1f,1f,1f,
            0f, 0f, 0f
    )

    /**
     * Null before addedToScene and after destroy, so destroy removes children only once per
     * addition.
     */
    private var container: Object3DContainer? = null

    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()

    /**
     * Recorded only in addedToScene, so the smoke keeps drifting from the launch point even after
     * the turret turns.
     */
    private val initialMuzzlePosition = Vector3()
    private val initialMuzzleDirection = Vector3()

    /**
     * Seconds since addedToScene, summed from play's millisecond deltas; it drives every animation
     * phase.
     */
    private var time = 0f

    init {
        fire0.blendMode = BlendMode.ADD
        fire1.blendMode = BlendMode.ADD
        fire2.blendMode = BlendMode.ADD
        flame.blendMode = BlendMode.ADD

        fire0.material = sfxData.barrelFireMaterial
        fire1.material = sfxData.barrelFireMaterial
        fire2.material = sfxData.barrelFireMaterial

        smoke0.material = sfxData.barrelSmokeMaterial
        smoke1.material = sfxData.barrelSmokeMaterial

        // Random start angle, chosen once per effect instance rather than once per shot.
        fire0.rotation = random(2f * PI.toFloat())
        fire1.rotation = random(2f * PI.toFloat())
        fire2.rotation = random(2f * PI.toFloat())

        smoke0.rotation = random(2f * PI.toFloat())
        smoke1.rotation = random(2f * PI.toFloat())

        flame.setMaterial(sfxData.barrelFlameMaterial)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(fire0)
        container.addChild(fire1)
        container.addChild(fire2)
        container.addChild(smoke0)
        container.addChild(smoke1)
        container.addChild(flame)

        // Must run before the copies below, or the initial pose would hold the muzzle pose left
        // over from an earlier frame.
        updateMuzzleState()

        initialMuzzlePosition.init(muzzlePosition)
        initialMuzzleDirection.init(muzzleDirection)

        // Resetting here lets the same instance replay from the start each time it is added to the
        // scene again.
        time = 0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Milliseconds to seconds, so 16 ms becomes 0.016.
        val dt = timeDeltaMs / 1000f
        time += dt
        // Runs first because updateFlame and updateFire read the muzzle position and direction it
        // writes.
        updateMuzzleState()
        updateFlame(camera)
        updateFire()
        // Smoke ends last (about 0.917 s, against 0.183 s for fire and 0.117 s for flame), so its
        // result alone keeps the effect alive.
        return updateSmoke(dt)
    }

    override fun destroy() {
        // The local copy lets the null check smart-cast the mutable property.
        val container = container
        if (container != null) {
            container.removeChild(fire0)
            container.removeChild(fire1)
            container.removeChild(fire2)
            container.removeChild(smoke0)
            container.removeChild(smoke1)
            container.removeChild(flame)
        }
        this.container = null
    }

    /**
     * Smoke stays hidden and returns true up to 0.1 s, is visible and animated up to about 0.917
     * s, then is hidden and returns false.
     */
    private fun updateSmoke(dt: Float): Boolean {

        return when {
            time <= smokeBeginTime -> {
                smoke0.visible = false
                smoke1.visible = false
                return true
            }

            time > smokeEndTime -> {
                smoke0.visible = false
                smoke1.visible = false
                return false
            }

            else -> {
                smoke0.visible = true
                smoke1.visible = true

                // Progress from 0 to 1 across the smoke window; for example, time 0.5 gives 0.4 /
                // 0.8167, about 0.49.
                val t = (time - smokeBeginTime) / (smokeEndTime - smokeBeginTime)

                smoke0.position.apply {
                    // Starts 300 units along the recorded axis, moves 250·t further out and rises
                    // 100·t in world z, so at t = 1 it sits 550 out and 100 up.
                    setPositionFromInitialMuzzle(this, fire0AxisDistanceMiddle + t * smoke0AxisDistance, t * 100f)
                }
                // Grows from scale 0.5 to 1.5 while alpha fades from 1 to 0.
                smoke0.scale = 0.5f + t
                smoke0.rotation -= dt
                smoke0.alpha = 1f - t

                smoke1.position.apply {
                    setPositionFromInitialMuzzle(this, fire0AxisDistanceMiddle + t * smoke1AxisDistance, t * 130f)
                }
                // smoke1 keeps its scale and spins the other way at half the rate of smoke0.
                smoke1.rotation += dt * 0.5f
                smoke1.alpha = 1f - t

                true
            }
        }
    }

    /**
     * From 0 to 0.1 s the sprites move out from the muzzle to their middle distances and brighten.
     * Up to about 0.183 s they move out by their end distances and fade to zero, and after that
     * they are hidden.
     */
    private fun updateFire() {
        when {
            time <= fireMiddleTime -> {
                setFireVisible(true)
                // For example, time 0.05 gives t = 0.5, placing fire0 150 units out with scale 2
                // and alpha 0.7.
                val t = time / fireMiddleTime
                fire0.position.apply {
                    setPositionFromMuzzle(this, t * fire0AxisDistanceMiddle)
                }
                fire0.scale = 1f + 2f * t
                fire0.alpha = 0.4f + 0.6f * t

                fire1.position.apply {
                    setPositionFromMuzzle(this, t * fire1AxisDistanceMiddle)
                }
                fire1.scale = 1f + t
                fire1.alpha = 0.4f + 0.6f * t

                fire2.position.apply {
                    setPositionFromMuzzle(this, t * fire2AxisDistanceMiddle)
                }
                fire2.scale = 1f + 0.5f * t
                fire2.alpha = 0.2f + 0.8f * t
            }

            time <= fireEndTime -> {
                setFireVisible(true)
                // Carries on from the first phase's final values; at about 0.142 s, t is near 0.5,
                // so fire0 sits 350 units out with scale 3.75.
                val t = (time - fireMiddleTime) / (fireEndTime - fireMiddleTime)
                fire0.position.apply {
                    setPositionFromMuzzle(this, fire0AxisDistanceMiddle + t * fire0AxisDistanceEnd)
                }
                fire0.scale = 3f + 1.5f * t
                fire0.alpha = 1f - t

                fire1.position.apply {
                    setPositionFromMuzzle(this, fire1AxisDistanceMiddle + t * fire1AxisDistanceEnd)
                }
                fire1.scale = 2f + t
                fire1.alpha = 1f - t

                fire2.position.apply {
                    setPositionFromMuzzle(this, fire2AxisDistanceMiddle + t * fire2AxisDistanceEnd)
                }
                fire2.scale = 1.5f + 0.5f * t
                fire2.alpha = 1f - t
            }

            else -> setFireVisible(false)
        }
    }

    private fun updateFlame(camera: Camera3D) {
        if (time <= flameEndTime) {
            flame.visible = true
            flame.position.apply {
                init(muzzlePosition)
                // Moves the plane's anchor 80 units back along the barrel axis from the muzzle
                // point.
                x += muzzleDirection.x * -80f
                y += muzzleDirection.y * -80f
                z += muzzleDirection.z * -80f
            }
            // The plane is oriented each frame from its position, the barrel axis and the camera
            // position.
            SFXUtils.alignObjectPlaneToView(flame, flame.position, muzzleDirection, camera.position)
            // Linear fade, so halfway to flameEndTime (about 0.058 s) gives alpha 0.5.
            flame.alpha = 1f - time / flameEndTime
        } else {
            flame.visible = false
        }
    }

    private fun setFireVisible(value: Boolean) {
        fire0.visible = value
        fire1.visible = value
        fire2.visible = value
    }

    private fun setPositionFromInitialMuzzle(position: Vector3, axisShift: Float, zOffset: Float) {
        // The result is the recorded muzzle point plus the recorded axis times axisShift, then
        // lifted in world z only.
        position.init(initialMuzzleDirection).scale(axisShift).add(initialMuzzlePosition).z += zOffset
    }

    private fun setPositionFromMuzzle(position: Vector3, axisShift: Float) {
        position.init(muzzleDirection).scale(axisShift).add(muzzlePosition)
    }

    /**
     * turretMatrix is shared by every instance, and it is filled and read within this one call.
     */
    private fun updateMuzzleState() {
        turret.fillMatrix(turretMatrix)
        // Transform the local muzzle point into world space
        muzzlePosition.apply {
            x = turretMatrix.m00 * localMuzzlePoint.x + turretMatrix.m01 * localMuzzlePoint.y +
                    turretMatrix.m02 * localMuzzlePoint.z + turretMatrix.m03
            y = turretMatrix.m10 * localMuzzlePoint.x + turretMatrix.m11 * localMuzzlePoint.y +
                    turretMatrix.m12 * localMuzzlePoint.z + turretMatrix.m13
            z = turretMatrix.m20 * localMuzzlePoint.x + turretMatrix.m21 * localMuzzlePoint.y +
                    turretMatrix.m22 * localMuzzlePoint.z + turretMatrix.m23
        }
        // The barrel axis is the matrix's second column, which is the turret's local Y axis
        // expressed in world coordinates.
        muzzleDirection.init(turretMatrix.m01, turretMatrix.m11, turretMatrix.m21)
    }

    companion object {
        private val turretMatrix = Matrix4()

        /**
         * All times are in seconds, matching how time is summed in play.
         */
        private const val flameEndTime = 0.116_666_7f

        private const val smokeBeginTime = 0.1f
        private const val smokeEndTime = 0.916_666_7f
        private const val smoke0AxisDistance = 250f
        private const val smoke1AxisDistance = 280f
        private const val smoke1SoarDistance = 100f
        private const val smoke2SoarDistance = 130f

        private const val fireMiddleTime = 0.1f
        private const val fireEndTime = 0.183_333_34f

        /**
         * Distances along the barrel axis, in the same units as the world positions.
         */
        private const val fire0AxisDistanceMiddle = 300f
        private const val fire0AxisDistanceEnd = 100f
        private const val fire1AxisDistanceMiddle = 200f
        private const val fire1AxisDistanceEnd = 100f
        private const val fire2AxisDistanceMiddle = 150f
        private const val fire2AxisDistanceEnd = 50f
    }
}
