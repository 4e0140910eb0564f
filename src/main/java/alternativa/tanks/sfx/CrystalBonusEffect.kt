/*
 * A pooled effect driven frame by frame. init sets the parameters and resets the clock, and
 * addedToScene puts the hidden sprite into its container. play then advances time and updates the
 * sprite until it returns false, and destroy detaches the sprite and returns the object to the
 * pool. The scratch vector toCamera is shared by all instances, so play calls must not run
 * concurrently.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

/**
 * A crystal sprite flying to the catcher: after delayMs it appears startHeight above the target,
 * falls to it in flightTimeMs, shrinking to finalScale of its size, and fades out at the end.
 * The sprite keeps zOffset over the target and moves offsetToCamera toward the camera.
 */
class CrystalBonusEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val sprite = Sprite3D(1f, 1f)
    private val target = Vector3()
    private var container: Object3DContainer? = null
    private var delayMs = 0
    private var rotationSpeed = 0f
    private var flightTimeMs = 0f
    private var startHeight = 0f
    private var finalScale = 1f
    private var zOffset = 0f
    private var initialRotation = 0f
    private var offsetToCamera = 0f
    private var time = 0

    fun init(
        delayMs: Int, width: Float, height: Float, rotationSpeed: Float, flightTimeMs: Float,
        startHeight: Float, finalScale: Float, zOffset: Float, initialRotation: Float,
        offsetToCamera: Float, target: Vector3, material: SpriteMaterial, blendMode: BlendMode
    ) {
        this.delayMs = delayMs
        this.rotationSpeed = rotationSpeed
        this.flightTimeMs = flightTimeMs
        this.startHeight = startHeight
        this.finalScale = finalScale
        this.zOffset = zOffset
        this.initialRotation = initialRotation
        this.offsetToCamera = offsetToCamera
        this.target.init(target)
        sprite.width = width
        sprite.height = height
        sprite.material = material
        sprite.blendMode = blendMode
        sprite.rotation = initialRotation
        time = 0
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs
        // During the delay the sprite stays hidden, but the effect keeps running.
        if (time < delayMs) return true
        // t is the flight fraction; for example, delay 200, flight 500 and time 450 give t = 250 /
        // 500 = 0.5.
        val t = (time - delayMs) / flightTimeMs
        // Returning false once the flight ends tells the caller the effect is finished.
        if (t >= 1f) return false
        sprite.visible = true
        // Scale changes linearly; with finalScale 0.2, t = 0.5 gives 1 + (-0.8)(0.5) = 0.6.
        val scale = 1f + (finalScale - 1f) * t
        sprite.scaleX = scale
        sprite.scaleY = scale
        sprite.scaleZ = scale
        // Alpha stays 1 up to t = 0.8, then falls linearly to 0; at t = 0.9 it is 0.1 / 0.2 = 0.5.
        sprite.alpha = if (t > FADE_START) (1f - t) / (1f - FADE_START) else 1f
        // Elapsed milliseconds are scaled by 0.001, so rotationSpeed is per second.
        sprite.rotation = initialRotation + rotationSpeed * (time - delayMs) * 0.001f
        toCamera.x = camera.x - target.x
        toCamera.y = camera.y - target.y
        toCamera.z = camera.z - target.z
        val length = toCamera.length()
        // k scales the target-to-camera vector to length offsetToCamera; when the camera sits on
        // the target, k is 0, which avoids a division by zero.
        val k = if (length > 0f) offsetToCamera / length else 0f
        sprite.x = target.x + toCamera.x * k
        sprite.y = target.y + toCamera.y * k
        // Height falls linearly from zOffset + startHeight to zOffset as t goes to 1.
        sprite.z = target.z + zOffset + startHeight * (1f - t) + toCamera.z * k
        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
        sprite.material = null
        // recycle comes last, after the sprite is detached and its material cleared.
        recycle()
    }

    companion object {
        private const val FADE_START = 0.8f
        private val toCamera = Vector3()
    }
}
