/*
 * Emits short-lived crumb sprites from a settable point into a container, one every 0.1 s and at
 * most five alive at once, with pooling handled by ParticleSystem. setContainer must be called
 * before the first particle is created or removed. Each crumb flies along a random direction under
 * gravity, then fades out and grows over 0.2 s.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.sqrt

class Crumbs(val material: SpriteMaterial) : ParticleSystem<CrumbsParticle>(INTERVAL, MAX_COUNT) {

    private val emitterPosition = Vector3()

    fun setEmitterPosition(position: Vector3) {
        emitterPosition.init(position)
    }

    private lateinit var container: Object3DContainer

    fun setContainer(container: Object3DContainer) {
        this.container = container
    }

    override fun newInstance(): CrumbsParticle {
        return CrumbsParticle()
    }

    override fun onCreateParticle(particle: CrumbsParticle) {
        // The size falls in the range 130 to 195.
        var size = MIN_PARTICLE_SIZE
        size += frandom() * size / 2
        DIRECTION.x = frandom() * 2 - 1
        // y is never positive, so every crumb leaves toward negative y, while x and z spread from
        // -1 to 1.
        DIRECTION.y = -frandom()
        DIRECTION.z = frandom() * 2 - 1
        // Normalize the direction; a zero vector becomes the unit X axis.
        val lengthSqr = DIRECTION.x * DIRECTION.x + DIRECTION.y * DIRECTION.y + DIRECTION.z * DIRECTION.z
        if (lengthSqr == 0f) {
            DIRECTION.x = 1f
        } else {
            val k = 1 / sqrt(lengthSqr)
            DIRECTION.x *= k
            DIRECTION.y *= k
            DIRECTION.z *= k
        }
        // After normalizing, each crumb moves 6 units per update call.
        DIRECTION.scale(SPEED)
        particle.init(size, emitterPosition, DIRECTION, material)
        // Hidden until its first update, then shown.
        particle.sprite.visible = false
        container.addChild(particle.sprite)
    }

    override fun onUpdateParticle(particle: CrumbsParticle, dt: Float) {
        val sprite = particle.sprite
        sprite.visible = true
        particle.time += dt
        if (particle.time > MAX_TIME) {
            particle.alive = false
            return
        }
        val direction = particle.direction
        // Gravity scales with dt, while the velocity is added once per call. For example, dt 0.02
        // lowers the z velocity by 0.4.
        direction.z -= dt * GRAVITY
        sprite.x = sprite.x + direction.x
        sprite.y = sprite.y + direction.y
        sprite.z = sprite.z + direction.z
        sprite.alpha = 1 - particle.time / MAX_TIME
        // Scale rises as alpha falls but never goes below 0.5. At time 0.05, alpha is 0.75, so
        // scale is 0.5; at 0.15, alpha is 0.25, so scale is 0.75.
        val scale = 1 - sprite.alpha
        sprite.scale = if (scale < MIN_SCALE) MIN_SCALE else scale
    }

    override fun onDeleteParticle(particle: CrumbsParticle) {
        container.removeChild(particle.sprite)
    }

    companion object {
        /**
         * Shared scratch vector, overwritten on every creation and handed to particle.init.
         */
        private val DIRECTION = Vector3()
        private const val MAX_TIME = 0.2f
        private const val MAX_COUNT = 5
        private const val INTERVAL = 0.1f
        private const val MIN_SCALE = 0.5f
        private const val MIN_PARTICLE_SIZE = 130f
        private const val SPEED = 6f
        private const val GRAVITY = 20f
    }
}
