/*
 * Animates one pooled smoke or flame sprite that drifts away from the explosion center. initSmoke
 * or initFlame must run before addedToScene, because the sprite field is lateinit and is set only
 * through those calls. destroy needs the container that addedToScene stored. Each play call
 * advances time, sets alpha from the KEY1/KEY2/END timeline in NuclearBangEffect, moves and spins
 * the sprite, and returns false once time passes END.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.random.Random
import tanks.material.paint.sprite.SpriteMaterial

class NuclearBangSprite(pool: Pool) : PooledObject(pool), GraphicEffect {

    private lateinit var sprite: Sprite3D
    private var time = 0F
    private val direction = Vector3 (0f, 0f, 0f)
    private var w = 0F

    private lateinit var container: Object3DContainer

    private fun initCommon(position: Vector3, direction: Vector3, scale: Float) {
        val size = scale * NuclearBangEffect.SIZE
        // Each init makes a new Sprite3D, so a recycled instance reused for smoke does not keep
        // the ADD blend mode left by an earlier flame.
        sprite = Sprite3D(size, size)
        // Random start rotation in [-π/2, π/2).
        sprite.rotation = Random.nextFloat() * Math.PI.toFloat() - Math.PI.toFloat() / 2
        sprite.x = position.x + direction.x
        sprite.y = position.y + direction.y
        sprite.z = position.z + direction.z

        // The offset is copied and then normalized; a zero offset becomes (1, 0, 0).
        this.direction.init(direction)
        val vector = this.direction
        val lengthSq = (vector.x * vector.x + vector.y * vector.y + vector.z * vector.z)
        if (lengthSq == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1 / Math.sqrt(lengthSq.toDouble()).toFloat()
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }

        // Spin sign, which play applies at 0.3 radians per second.
        w = if (Math.random() > 0.5) 1F else -1F
    }

    fun initSmoke(position: Vector3, direction: Vector3, scale: Float, smokeMaterial: SpriteMaterial) {
        initCommon(position, direction, scale)
        sprite.material = smokeMaterial
        time = 0F
    }

    fun initFlame(position: Vector3, direction: Vector3, scale: Float, flameMaterial: SpriteMaterial) {
        initCommon(position, direction, scale)
        sprite.blendMode = BlendMode.ADD
        sprite.material = flameMaterial
        time = 0F
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        var alpha: Float
        var exist: Boolean
        val delta = timeDeltaMs / 1000F
        time += delta

        // For example, time 1/12 s gives alpha 0.5 while fading in, and time 7/3 s gives 1 -
        // (1/3)/(2/3) = 0.5 while fading out.
        if (time <= NuclearBangEffect.KEY1) {
            alpha = time / NuclearBangEffect.KEY1
            exist = true
        } else if (time <= NuclearBangEffect.KEY2) {
            alpha = 1F
            exist = true
        } else if (time <= NuclearBangEffect.END) {
            alpha = 1 - (time - NuclearBangEffect.KEY2) / (NuclearBangEffect.END - NuclearBangEffect.KEY2)
            exist = true
        } else {
            alpha = 1F
            exist = false
        }

        // For a ring-13 sprite the unit direction is about (0.988, 0, 0.153). Each second it moves
        // about 88.9 outward and 33.0 up, with vertical speed raised by the 2.4 factor.
        sprite.x += direction.x * delta * SPEED
        sprite.y += direction.y * delta * SPEED
        sprite.z += direction.z * delta * SPEED * 2.4F

        sprite.rotation += w * delta * 0.3F
        sprite.alpha = alpha

        return exist && alpha <= 1f
    }

    override fun destroy() {
        container.removeChild(sprite)
        recycle()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
    }

    companion object {
        private const val SPEED = 90F
    }

}
