/*
 * Pooled smoke puff that Meteor leaves behind itself. init places and resets the sprite, and
 * addedToScene attaches it to a container. Each play call grows and fades the sprite, and destroy
 * detaches it and returns it to its pool.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.PI

class MeteorSmoke(pool: Pool) : PooledObject(pool), GraphicEffect {
    val sprite = Sprite3D(SPRITE_SIZE, SPRITE_SIZE)
    var container: Object3DContainer? = null

    fun init(position: Vector3, flightDirection: Vector3, material: SpriteMaterial) {
        sprite.material = material
        sprite.rotation = random((PI * 2).toFloat());
        sprite.scale = 1f
        sprite.alpha = INITIAL_ALPHA
        val pos = sprite.position.init(position)
        // The puff starts 40 units behind the given position along the flight direction.
        val length = -40f
        pos.x += length * flightDirection.x
        pos.y += length * flightDirection.y
        pos.z += length * flightDirection.z
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container;
        container.addChild(sprite);
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Per millisecond, scale grows by 0.04 × 0.05 = 0.002 and alpha drops by 0.0001, so a puff
        // starting at alpha 0.4 lasts 4000 ms and ends at scale 9.
        sprite.scale = sprite.scale + SCALE_STEP * STEP_COEFF_MS * timeDeltaMs
        sprite.alpha = sprite.alpha - timeDeltaMs * (ALPHA_STEP * STEP_COEFF_MS)
        return sprite.alpha > 0
    }

    override fun destroy() {
        // container is null if the puff was never added or has already been detached; in that case
        // only recycle runs.
        container?.let {
            it.removeChild(sprite)
            container = null
        }
        recycle()
    }

    companion object {
        const val SPRITE_SIZE = 200f
        const val INITIAL_ALPHA = 0.4f
        const val ALPHA_STEP = 0.002f
        const val SCALE_STEP = 0.04f
        const val STEP_COEFF_MS = 0.05f
        const val MEAN_FPS = 50f
    }
}
