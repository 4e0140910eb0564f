/*
 * Draws a fire-and-smoke billboard effect over a target object, with a positional looping sound,
 * that fades in on start and fades out after stop. The caller runs init first, then the scene
 * calls addedToScene, which attaches the four sprites and starts the sound. After that, play runs
 * each frame: it moves the sprites toward the camera and pulses their scale and alpha. stop
 * switches play into a fade-out, after which play returns false, and destroy detaches the sprites
 * from the container saved in addedToScene.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sqrt

class BurningEffect : GraphicEffect {

    lateinit var target: Object3D
    lateinit var sound: Sound3D
    var life = 0f
    var time = 0f
    lateinit var container: Object3DContainer

    var fadeOut = false
    var fadeOutTime = 0f

    val vector = Vector3()

    var flame1 = Sprite3D(FLAME_SIZE, FLAME_SIZE).apply { blendMode = BlendMode.ADD }
    var flame2 = Sprite3D(FLAME_SIZE, FLAME_SIZE).apply { blendMode = BlendMode.ADD }
    var smoke1 = Sprite3D(SMOKE_SIZE, SMOKE_SIZE)
    var smoke2 = Sprite3D(SMOKE_SIZE, SMOKE_SIZE)

    /**
     * Must run before addedToScene and play, since both read target and sound through lateinit
     * fields.
     */
    fun init(flameMaterial: SpriteMaterial, smokeMaterial: SpriteMaterial, targetObject: Object3D, life: Float, sound: Sound3D) {
        target = targetObject
        this.life = life
        this.sound = sound
        flame1.material = flameMaterial
        flame2.material = flameMaterial
        smoke1.material = smokeMaterial
        smoke2.material = smokeMaterial
        time = 0f
        flame1.setPosition(target)
        flame2.setPosition(target)
        smoke1.setPosition(target)
        smoke2.setPosition(target)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(flame1)
        container.addChild(flame2)
        container.addChild(smoke1)
        container.addChild(smoke2)
        reset()
        sound.setPosition(target.position.x, target.position.y, target.position.z)
        sound.play(isLooping = true)
    }

    /**
     * Alpha values set here are overwritten by the first play call, while the scales set here are
     * the starting points that play advances from; the rotations are never touched again.
     */
    private fun reset() {
        fadeOut = false
        fadeOutTime = 0f
        time = 0f
        flame1.alpha = MIN
        flame2.alpha = MIN
        smoke1.alpha = MIN
        smoke2.alpha = MIN
        flame2.setScale(0.85f)
        smoke2.setScale(0.85f)
        flame2.setRotation(PI.toFloat())
        smoke1.setRotation((PI / 2).toFloat())
        smoke2.setRotation(-(PI / 2).toFloat())
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val deltaTime = timeDeltaMs.toFloat() / 1000f
        time += deltaTime
        sound.setPosition(target.position.x, target.position.y, target.position.z)

        // Direction from the target towards the camera, slightly raised
        vector.init(camera.position)
        vector.subtract(target.position)
        vector.z += 50f
        // Holds the squared length; it is zero only when the camera sits exactly 50 units below
        // the target, and then the direction falls back to (1, 0, 0).
        var length = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (length == 0f) {
            vector.x = 1f
        } else {
            length = 1f / sqrt(length)
            vector.x *= length
            vector.y *= length
            vector.z *= length
        }
        // Flame 1
        flame1.setPosition(target.position)
        // Places the flames 330 units from the target along the raised camera direction, so they
        // sit on the camera side of the target.
        flame1.position.x += vector.x * FLAME_OFFSET
        flame1.position.y += vector.y * FLAME_OFFSET
        flame1.position.z += vector.z * FLAME_OFFSET
        flame1.z += 50f
        // Flame 2
        flame2.setPosition(flame1.position)
        // Smoke 1
        smoke1.setPosition(target.position)
        smoke1.position.x += vector.x * SMOKE_OFFSET
        smoke1.position.y += vector.y * SMOKE_OFFSET
        smoke1.position.z += vector.z * SMOKE_OFFSET
        smoke1.z += 50f
        // Smoke 2
        smoke2.setPosition(smoke1.position)

        // Flame scale grows 0.4 per second and wraps from above 1 back to 0.7, a cycle of about
        // 0.75 s. Alpha peaks at scale 0.85 and is 0 at 0.7 and 1; for example, scale 0.925 gives
        // 1 - 0.075 / 0.15 = 0.5, which FADE halves to 0.25.
        var scale = flame1.scaleX + 0.4f * deltaTime
        if (scale > 1f) {
            scale = 0.7f
        }
        flame1.setScale(scale)
        flame1.alpha = 1f - abs(0.85f - scale) / HALF
        flame1.alpha *= FADE

        scale = flame2.scaleX + 0.4f * deltaTime
        if (scale > 1f) {
            scale = 0.7f
        }
        flame2.setScale(scale)
        flame2.alpha = 1f - abs(0.85f - scale) / HALF
        flame2.alpha *= FADE

        // Smoke runs the same cycle in reverse, shrinking from 1 to below 0.7 and then jumping
        // back to 1.
        scale = smoke1.scaleX - 0.4f * deltaTime
        if (scale < 0.7f) {
            scale = 1f
        }
        smoke1.setScale(scale)
        smoke1.alpha = 1f - abs(0.85f - scale) / HALF
        smoke1.alpha *= FADE

        scale = smoke2.scaleX - 0.4f * deltaTime
        if (scale < 0.7f) {
            scale = 1f
        }
        smoke2.setScale(scale)
        smoke2.alpha = 1f - abs(0.85f - scale) / HALF
        smoke2.alpha *= FADE

        // After stop, every alpha is scaled down linearly over FADE seconds; 0.25 s into the fade
        // the ratio is 0.5, and once it reaches 0 play returns false.
        if (fadeOut) {
            fadeOutTime += deltaTime
            val ratio = (1f - fadeOutTime / FADE).coerceIn(0f, 1f)
            flame1.alpha *= ratio
            flame2.alpha *= ratio
            smoke1.alpha *= ratio
            smoke2.alpha *= ratio
            return ratio > 0f
        }

        // Fade-in: over the first 0.5 s of time, the ratio ramps alpha from 0 to full.
        val ratio = (time / FADE).coerceIn(0f, 1f)
        flame1.alpha *= ratio
        flame2.alpha *= ratio
        smoke1.alpha *= ratio
        smoke2.alpha *= ratio

        return true
    }

    /**
     * Play keeps drawing until the fade-out finishes; the sound is stopped here with 500 as its
     * argument.
     */
    fun stop() {
        fadeOut = true
        sound.stop(500)
    }

    /**
     * Depends on the container saved by addedToScene, so it must not run before that call.
     */
    override fun destroy() {
        container.removeChild(flame1)
        container.removeChild(flame2)
        container.removeChild(smoke1)
        container.removeChild(smoke2)
    }

    private companion object {
        const val MIN = 0.7f
        const val HALF = 0.15f
        const val FLAME_SIZE = 300f
        const val SMOKE_SIZE = 500f
        const val FADE = 0.5f
        const val FLAME_OFFSET = 330f
        const val SMOKE_OFFSET = 300f
    }
}
