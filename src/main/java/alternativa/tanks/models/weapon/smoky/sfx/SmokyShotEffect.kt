/*
 * Animates the muzzle effect of one shot with five objects: an additive quad for the fire stream,
 * a flame sprite, a soot sprite and two looping animated smoke sprites. addedToScene attaches them
 * to a container and snapshots the barrel position and direction. Each play call then advances one
 * shared clock, and every update method derives its object's position, scale, alpha and visibility
 * from that clock and the distance given to init. Only the stream follows the live barrel state
 * from GunParamsCalculator; the other four stay anchored to the snapshot. play returns false once
 * the clock passes LIFE_TIME, and destroy detaches all five objects.
 */
package alternativa.tanks.models.weapon.smoky.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A GraphicEffect whose caller is expected to call init, then addedToScene, then play once per
 * frame until it returns false, and finally destroy.
 */
class SmokyShotEffect(private val sfxData: SmokySFXData, val gunParamsCalculator: GunParamsCalculator) : GraphicEffect {
    private var container: Object3DContainer? = null
    /**
     * Shot distance passed to init. Each part turns it into a factor c clamped to 0..1 that scales
     * travel and growth, and whose square scales alpha. For example, distance 374 gives smoke0 c =
     * (374 - 190) / 374 ≈ 0.49.
     */
    private var distance = 0.0f
    /**
     * Seconds since addedToScene; every part's timeline is read from this value.
     */
    private var time = 0.0f

    /**
     * The sprite's side is the diameter: 128 * 1 * 2 = 256 units. Per-frame scale multiplies this
     * size.
     */
    private val flame = Sprite3D(FLAME_RADIUS * SCALE * 2, FLAME_RADIUS * SCALE * 2, sfxData.barrelFlameMaterial)
    private val soot = Sprite3D(SOOT_RADIUS * SCALE * 2, SOOT_RADIUS * SCALE * 2, sfxData.barrelStaticSmokeMaterial)
    /**
     * Uses the lazily built STREAM_GEOMETRY that all instances share, drawn with additive
     * blending.
     */
    private val stream = Mesh(STREAM_GEOMETRY).apply {
        blendMode = BlendMode.ADD
    }
    private val smoke0 = AnimatedSprite3D(SMOKE_RADIUS * SCALE * 2, SMOKE_RADIUS * SCALE * 2, sfxData.barrelAnimatedSmokeMaterial)
    private val smoke1 = AnimatedSprite3D(SMOKE_RADIUS * SCALE * 2, SMOKE_RADIUS * SCALE * 2, sfxData.barrelAnimatedSmokeMaterial)

    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()

    /**
     * Snapshot taken in addedToScene, so flame, soot and smoke stay where the shot was fired even
     * if the barrel moves afterwards.
     */
    private val initialMuzzlePosition = Vector3()
    private val initialMuzzleDirection = Vector3()

    init {
        flame.apply {
            blendMode = BlendMode.ADD
            rotation = frandom() * 2 * PI.toFloat()
        }
        soot.apply {
            rotation = frandom() * PI.toFloat()
        }
        stream.setMaterial(sfxData.barrelFireMaterial)
        smoke0.apply {
            looped = true
            setAnimationData(sfxData.barrelAnimatedSmokeAnimation)
            rotation = frandom() * 2 * PI.toFloat()
        }
        smoke1.apply {
            looped = true
            setAnimationData(sfxData.barrelAnimatedSmokeAnimation)
            rotation = frandom() * 2 * PI.toFloat()
        }
    }

    fun getSfxData(): SmokySFXData = sfxData

    /**
     * Must be set before frames play. With distance 0, every part's c clamps to 0, so every part
     * renders with alpha 0.
     */
    fun init(distance: Float) {
        this.distance = distance
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(stream)
        container.addChild(flame)
        container.addChild(soot)
        container.addChild(smoke0)
        container.addChild(smoke1)
        // The snapshot must follow updateMuzzleState. Otherwise the initial vectors would hold
        // stale or zero values.
        updateMuzzleState()
        initialMuzzlePosition.init(muzzlePosition)
        initialMuzzleDirection.init(muzzleDirection)
        time = 0.0f
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The check comes before the increment, so the frame that crosses 2.0 s still renders. For
        // example, time 1.99 plus a 20 ms frame renders at 2.01, and the next call returns false.
        if (time > LIFE_TIME) return false
        val timeDeltaSec = timeDeltaMs.toFloat() / 1000.0f
        time += timeDeltaSec
        // Refreshes the live muzzle state before updateStream, which reads it.
        updateMuzzleState()
        updateStream(camera)
        updateFlame(camera)
        updateSoot(camera)
        updateSmoke0(timeDeltaSec, camera)
        updateSmoke1(timeDeltaSec, camera)

        return true
    }

    override fun destroy() {
        // The null-safe call makes destroy harmless before addedToScene or after an earlier
        // destroy.
        container?.apply {
            removeChild(stream)
            removeChild(flame)
            removeChild(soot)
            removeChild(smoke0)
            removeChild(smoke1)
        }
        container = null
    }

    private fun updateSmoke0(timeDeltaSec: Float, camera: Camera3D) {
        // Active from 3.5/30 ≈ 0.117 s to 35/30 ≈ 1.167 s, with both ends inclusive.
        if (time >= smoke0StartTime && time <= smoke0EndTime) {
            // c is 0 at distance 190 or less and reaches 1 at 564.
            val c = ((distance - 190.0f) / 374.0f).coerceIn(0.0f, 1.0f)
            // The square-root curve front-loads the motion. Halfway through the window, t ≈ 0.707.
            val t = ((time - smoke0StartTime) / (smoke0EndTime - smoke0StartTime)).pow(smokePow)
            val tc = t * c
            // Travels from 190 to 340 units along the snapshot direction, shortened by c.
            val distanceOffset = (190.0f + tc * (340.0f - 190.0f))
            val position = smoke0.position.init(initialMuzzlePosition)
            position.x += initialMuzzleDirection.x * distanceOffset
            position.y += initialMuzzleDirection.y * distanceOffset
            position.z += distanceOffset * initialMuzzleDirection.z
            // Advances the looping animation by the frame's elapsed seconds.
            smoke0.update(timeDeltaSec)
            // Grows from 2.3 to 3.5 when c is 1.
            smoke0.scale = 2.3f + tc * 1.2f
            // Alpha falls from 1 to 0 as t goes from 0 to 1, then is multiplied by c². With c =
            // 0.5, the sprite is at most a quarter opaque.
            smoke0.alpha = (smokeStartAlpha + t * (smokeEndAlpha - smokeStartAlpha)) * c * c
            // Adds up to smokeZOffset (140) to z as t approaches 1.
            smoke0.z += t * smokeZOffset
            smoke0.rotation = smoke0StartRotation + t * (smoke0EndRotation - smoke0StartRotation)
            smoke0.visible = true

            // Pull the sprite towards the camera
            cameraVector.x = camera.position.x - smoke0.position.x
            cameraVector.y = camera.position.y - smoke0.position.y
            cameraVector.z = camera.position.z - smoke0.position.z
            // Squared length of the vector from sprite to camera. If it is zero, the normalisation
            // below would divide by zero.
            val lengthSqr = cameraVector.x * cameraVector.x + cameraVector.y * cameraVector.y + cameraVector.z * cameraVector.z
            // The camera sits exactly on the sprite, so every component is 0 and the vector
            // becomes (1, 0, 0).
            if (lengthSqr == 0.0f) {
                cameraVector.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                cameraVector.x *= invLength
                cameraVector.y *= invLength
                cameraVector.z *= invLength
            }
            // Moves the sprite 150 units along the unit vector toward the camera. Position is
            // rebuilt from the snapshot each frame, so the shift never accumulates.
            smoke0.position.x += cameraVector.x * smoke0CameraOffset
            smoke0.position.y += cameraVector.y * smoke0CameraOffset
            smoke0.position.z += cameraVector.z * smoke0CameraOffset
        } else {
            smoke0.visible = false
        }
    }

    private fun updateSmoke1(timeDeltaSec: Float, camera: Camera3D) {
        // Active from 2/30 ≈ 0.067 s to 25/30 ≈ 0.833 s. c reaches 1 at distance 356.4, and the
        // sprite travels from 20 to 190 units.
        if (time in smoke1StartTime..smoke1EndTime) {
            val c = ((distance - 20.0f) / 336.4f).coerceIn(0.0f, 1.0f)
            val t = ((time - smoke1StartTime) / (smoke1EndTime - smoke1StartTime)).pow(smokePow)
            val tc = t * c
            val distanceOffset = (20.0f + tc * (190.0f - 20.0f))
            val position = smoke1.position.init(initialMuzzlePosition)
            position.x += initialMuzzleDirection.x * distanceOffset
            position.y += initialMuzzleDirection.y * distanceOffset
            position.z += distanceOffset * initialMuzzleDirection.z
            smoke1.update(timeDeltaSec)
            // Grows from 0.9 by up to 1.7 (2.6 - 0.9), so it reaches 2.6 when c is 1.
            smoke1.scale = 0.9f + tc * (smoke1EndScale - smoke1StartScale)
            smoke1.alpha = (smokeStartAlpha + t * (smokeEndAlpha - smokeStartAlpha)) * c * c
            smoke1.z += t * smokeZOffset
            // Turns from -45° to -133° over the window, whatever the random angle set at
            // construction.
            smoke1.rotation = smoke1StartRotation + t * (smoke1EndRotation - smoke1StartRotation)
            smoke1.visible = true

            // Pull the sprite towards the camera
            cameraVector.x = camera.position.x - smoke1.position.x
            cameraVector.y = camera.position.y - smoke1.position.y
            cameraVector.z = camera.position.z - smoke1.position.z
            val lengthSqr = cameraVector.x * cameraVector.x + cameraVector.y * cameraVector.y + cameraVector.z * cameraVector.z
            if (lengthSqr == 0.0f) {
                cameraVector.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                cameraVector.x *= invLength
                cameraVector.y *= invLength
                cameraVector.z *= invLength
            }
            // Offset toward the camera is 200 units here, against 150 for smoke0.
            smoke1.position.x += cameraVector.x * smoke1CameraOffset
            smoke1.position.y += cameraVector.y * smoke1CameraOffset
            smoke1.position.z += cameraVector.z * smoke1CameraOffset
        } else {
            smoke1.visible = false
        }
    }

    private fun updateSoot(camera: Camera3D) {
        // Active from 0.5/30 s to 1.0 s, in two phases split at sootFlashTime (2.5/30 ≈ 0.083 s).
        if (time in sootStartTime..sootEndTime) {
            // c reaches 1 at distance 379.2.
            val c = ((distance - 5.0f) / 374.2f).coerceIn(0.0f, 1.0f)
            val distanceOffset: Float
            val scale: Float
            val alpha: Float
            if (time <= sootFlashTime) {
                val t = (time - sootStartTime) / (sootFlashTime - sootStartTime)
                // Flash phase: distance runs 5 to 90, scale 0.5 to 1.6 and alpha 0.5 to 0.8. The
                // whole distance is scaled by c, but only the growth in scale is. So with c = 0,
                // scale stays 0.5 while alpha is 0.
                distanceOffset = (sootStartDistance + t * (sootFlashDistance - sootStartDistance)) * c
                scale = sootStartScale + t * (sootFlashScale - sootStartScale) * c
                alpha = (sootStartAlpha + t * (sootFlashAlpha - sootStartAlpha)) * c * c
            } else {
                // Fade phase: distance runs 90 to 200, scale 1.6 to 2.8 and alpha 0.8 to 0.
                val t = (time - sootFlashTime) / (sootEndTime - sootFlashTime)
                distanceOffset = (sootFlashDistance + t * (sootEndDistance - sootFlashDistance)) * c
                scale = sootFlashScale + t * (sootEndScale - sootFlashScale) * c
                alpha = (sootFlashAlpha + t * (sootEndAlpha - sootFlashAlpha)) * c * c
            }

            soot.scale = scale
            soot.alpha = alpha

            val position = soot.position.init(initialMuzzlePosition)
            position.x += initialMuzzleDirection.x * distanceOffset
            position.y += initialMuzzleDirection.y * distanceOffset
            position.z += distanceOffset * initialMuzzleDirection.z

            // Pull the sprite towards the camera
            cameraVector.x = camera.position.x - soot.position.x
            cameraVector.y = camera.position.y - soot.position.y
            cameraVector.z = camera.position.z - soot.position.z
            val lengthSqr = cameraVector.x * cameraVector.x + cameraVector.y * cameraVector.y + cameraVector.z * cameraVector.z
            if (lengthSqr == 0.0f) {
                cameraVector.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                cameraVector.x *= invLength
                cameraVector.y *= invLength
                cameraVector.z *= invLength
            }
            // Soot is pulled only 50 units toward the camera.
            soot.position.x += cameraVector.x * sootCameraOffset
            soot.position.y += cameraVector.y * sootCameraOffset
            soot.position.z += cameraVector.z * sootCameraOffset
            soot.visible = true
        } else {
            soot.visible = false
        }
    }

    private fun updateFlame(camera: Camera3D) {
        // Active from 1/30 s to 7.5/30 = 0.25 s. c reaches 1 at distance 378.
        if (time in flameStartTime..flameEndTime) {
            val c = ((distance - 60.0f) / 318.0f).coerceIn(0.0f, 1.0f)
            val t = (time - flameStartTime) / (flameEndTime - flameStartTime)
            val distanceOffset = flameStartDistance + t * (flameEndDistance - flameStartDistance) * c
            val position = flame.position.init(initialMuzzlePosition)
            position.x += initialMuzzleDirection.x * distanceOffset
            position.y += initialMuzzleDirection.y * distanceOffset
            position.z += distanceOffset * initialMuzzleDirection.z
            flame.scale = flameStartScale + t * (flameEndScale - flameStartScale) * c
            // Alpha rises from 0.1 to 1 until 3.5/30 s, then falls to 0 at 0.25 s. At time 0.075
            // s, tf = 0.5, so alpha = 0.55 · c².
            if (time <= flameFlashTime) {
                val tf = (time - flameStartTime) / (flameFlashTime - flameStartTime)
                flame.alpha = (flameStartAlpha + tf * (flameFlashAlpha - flameStartAlpha)) * c * c
            } else {
                val tf = (time - flameFlashTime) / (flameEndTime - flameFlashTime)
                flame.alpha = (flameFlashAlpha + tf * (flameEndAlpha - flameFlashAlpha)) * c * c
            }

            // Pull the sprite towards the camera
            cameraVector.x = camera.position.x - flame.position.x
            cameraVector.y = camera.position.y - flame.position.y
            cameraVector.z = camera.position.z - flame.position.z
            val lengthSqr = cameraVector.x * cameraVector.x + cameraVector.y * cameraVector.y + cameraVector.z * cameraVector.z
            if (lengthSqr == 0.0f) {
                cameraVector.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                cameraVector.x *= invLength
                cameraVector.y *= invLength
                cameraVector.z *= invLength
            }
            flame.position.x += cameraVector.x * flameCameraOffset
            flame.position.y += cameraVector.y * flameCameraOffset
            flame.position.z += cameraVector.z * flameCameraOffset

            flame.visible = true
        } else {
            flame.visible = false
        }
    }

    private fun updateStream(camera: Camera3D) {
        // Active from 0.1/30 s to 3/30 = 0.1 s. c is distance / 560.
        if (time in streamStartTime..streamEndTime) {
            val c = ((distance - 0.0f) / 560.0f).coerceIn(0.0f, 1.0f)
            val t = (time - streamStartTime) / (streamEndTime - streamStartTime)
            // The base moves from 0 to 50 units out, scaled by c. scaleY stretches the 340-unit
            // quad from 0.5 up to 1.5 times.
            val distanceOffset = (streamStartDistance + t * (streamEndDistance - streamStartDistance)) * c
            stream.scaleY = streamStartScale + t * (streamEndScale - streamStartScale) * c

            stream.visible = true
            // Opacity depends only on distance, not on time, during the stream's short life.
            stream.alpha = c * c
            // Uses the live muzzle state rather than the snapshot, so the stream tracks the
            // barrel.
            val position = stream.position.init(muzzlePosition)
            position.x += muzzleDirection.x * distanceOffset
            position.y += muzzleDirection.y * distanceOffset
            position.z += distanceOffset * muzzleDirection.z
            // Rotation comes from the gun's interpolated matrix. Afterwards,
            // SFXUtils.alignObjectPlaneToView is given the final position, the live muzzle
            // direction and the camera position.
            stream.setRotation(gunParamsCalculator.interpolatedMatrix)
            SFXUtils.alignObjectPlaneToView(stream, stream.position, muzzleDirection, camera.position)
        } else {
            stream.visible = false
        }
    }

    /**
     * Fills muzzlePosition and muzzleDirection from the calculator's barrel parameters. It runs
     * once in addedToScene and once per play call.
     */
    private fun updateMuzzleState() {
        val params = gunParamsCalculator.getBarrelParams()
        muzzlePosition.init(params.muzzlePosition)
        muzzleDirection.init(params.direction)
    }

    companion object {
        /**
         * Longer than every part's end time (the latest is smoke0 at ≈ 1.167 s), so all parts are
         * hidden for the final ≈ 0.83 s before play returns false.
         */
        private const val LIFE_TIME = 2.0f
        /**
         * Degrees-to-radians factor used for the smoke rotations.
         */
        private const val RAD = (Math.PI / 180).toFloat()
        private const val SCALE = 1.0f
        private const val FLAME_RADIUS = 128.0f
        private const val SMOKE_RADIUS = 64.0f
        private const val SOOT_RADIUS = 64.0f

        /**
         * Timeline constants are written as frame counts at 30 per second, converted to seconds.
         */
        private const val streamStartTime = 0.1f / 30.0f
        private const val streamStartDistance = 0.0f
        private const val streamStartScale = 0.5f
        private const val streamEndTime = 3.0f / 30.0f
        private const val streamEndDistance = 50.0f
        private const val streamEndScale = 1.5f

        /**
         * The stream quad is 60 wide and 340 long in local x and y.
         */
        private const val STREAM_WIDTH = 60.0f
        private const val STREAM_LENGTH = 340.0f

        private const val flameStartTime = 1.0f / 30.0f
        private const val flameStartDistance = 60.0f
        private const val flameStartScale = 0.4f
        private const val flameStartAlpha = 0.1f

        private const val flameFlashTime = 3.5f / 30.0f
        private const val flameFlashAlpha = 1.0f

        private const val flameEndTime = 7.5f / 30.0f
        private const val flameEndDistance = 250.0f
        private const val flameEndScale = SCALE * 1.0f
        private const val flameEndAlpha = 0.0f

        private const val sootStartTime = 0.5f / 30.0f
        private const val sootStartDistance = 5.0f
        private const val sootStartScale = 0.5f
        private const val sootStartAlpha = 0.5f

        private const val sootFlashTime = 2.5f / 30.0f
        private const val sootFlashDistance = 90.0f
        private const val sootFlashScale = 1.6f
        private const val sootFlashAlpha = 0.8f

        private const val sootEndTime = 30.0f / 30.0f
        private const val sootEndDistance = 200.0f
        private const val sootEndScale = 2.8f
        private const val sootEndAlpha = 0.0f

        private const val smoke0StartTime = 3.5f / 30.0f
        private const val smoke0StartDistance = 190.0f
        private const val smoke0StartRotation = RAD * -45.0f
        private const val smoke0StartScale = 2.3f
        private const val smoke0EndTime = 35.0f / 30.0f
        private const val smoke0EndDistance = 340.0f
        private const val smoke0EndRotation = RAD * -78.0f
        private const val smoke0EndScale = 3.5f

        private const val smoke1StartTime = 2.0f / 30.0f
        private const val smoke1StartDistance = 20.0f
        private const val smoke1StartRotation = RAD * -45.0f
        private const val smoke1StartScale = 0.9f
        private const val smoke1EndTime = 25.0f / 30.0f
        private const val smoke1EndDistance = 190.0f
        private const val smoke1EndRotation = RAD * -133.0f
        private const val smoke1EndScale = 2.6f

        private const val smokePow = 0.5f
        private const val smokeStartAlpha = 1.0f
        private const val smokeEndAlpha = 0.0f

        private const val smoke0CameraOffset = 150.0f
        private const val smoke1CameraOffset = 200.0f
        private const val sootCameraOffset = 50.0f
        private const val flameCameraOffset = 200.0f

        /**
         * An Int, promoted to Float when multiplied by t.
         */
        private const val smokeZOffset = 140

        /**
         * One scratch vector shared by every instance. Each update overwrites all three components
         * before reading it, so it carries nothing between calls.
         */
        private val cameraVector = Vector3()

        /**
         * Built on first use and then shared by every SmokyShotEffect mesh.
         */
        private val STREAM_GEOMETRY by lazy {
            GeometryBuilder().apply {
                // Spans x from -30 to 30 and y from 0 to 340 at z 0. The base sits at the local
                // origin, so scaleY stretches it away from the muzzle end.
                val leftTop = addVertex(-STREAM_WIDTH / 2, STREAM_LENGTH, 0.0f, 0.0f, 0.0f)
                val leftBottom = addVertex(-STREAM_WIDTH / 2, 0.0f, 0.0f, 0.0f, 1.0f)
                val rightBottom = addVertex(STREAM_WIDTH / 2, 0.0f, 0.0f, 1.0f, 1.0f)
                val rightTop = addVertex(STREAM_WIDTH / 2, STREAM_LENGTH, 0.0f, 1.0f, 0.0f)
                val surface = addSurface("res")
                surface.addQuadFace(rightTop, rightBottom, leftBottom, leftTop)
                calculateNormals()
            }.build()
        }
    }
}
