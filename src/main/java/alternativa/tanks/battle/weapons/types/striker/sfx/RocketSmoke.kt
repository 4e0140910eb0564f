/*
 * A pooled puff of smoke that init places behind a rocket; each play then grows it and fades it
 * until it is invisible. init sets the material and position, so it has to come before the effect
 * is played. destroy detaches the sprite, clears its material and returns the object to the pool.
 */
package alternativa.tanks.battle.weapons.types.striker.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class RocketSmoke(pool: Pool) : PooledObject(pool), GraphicEffect {

    companion object {
        private val INITIAL_ALPHA = 0.4f
        private val ALPHA_STEP = 0.01f
        private val SCALE_STEP = 0.02f
    }

    private var container: Object3DContainer? = null

    private val sprite = Sprite3D(100f, 100f)

    fun init(position: Vector3, flightDirection: Vector3, smokeMaterial: SpriteMaterial) {
        sprite.apply {
            material = smokeMaterial
            rotation = frandom() * (2f * Math.PI.toFloat())
            scale = 1f
            alpha = INITIAL_ALPHA
            // smoke is placed 40 units behind the rocket along its flight direction
            x = position.x - flightDirection.x * 40f
            y = position.y - flightDirection.y * 40f
            z = position.z - flightDirection.z * 40f
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    /**
     * The steps are per call, not per elapsed time. Starting at alpha 0.4 and losing 0.01 per
     * frame, the puff lasts about 40 frames and reaches a scale of about 1.8.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        sprite.scale += SCALE_STEP
        sprite.alpha -= ALPHA_STEP
        return sprite.alpha > 0
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
        sprite.material = null
        recycle()
    }

    /**
     * With alpha at zero, the next play drops it below zero and returns false.
     */
    fun kill() {
        sprite.alpha = 0f
    }
}
