/*
 * Emits animated smoke sprites at the given interval, at most five alive, each starting at a
 * random rotation. Each sprite rises at speed until it has climbed top units, then it is removed.
 * setContainer must be called before use.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.engine3d.TextureAnimation
import kotlin.math.PI
import kotlin.math.abs

class Smoke(private val animation: TextureAnimation,
            private val size: Float,
            private val speed: Float,
            private val top: Float,
            interval: Float) : ParticleSystem<SmokeParticle>(interval, MAX_COUNT) {

    private val emitterPosition = Vector3()

    fun setEmitterPosition(position: Vector3) {
        emitterPosition.init(position)
    }

    private lateinit var container: Object3DContainer

    fun setContainer(container: Object3DContainer) {
        this.container = container
    }

    override fun newInstance(): SmokeParticle = SmokeParticle()

    override fun onCreateParticle(particle: SmokeParticle) {
        particle.init(size, emitterPosition, frandom() * (PI * 2).toFloat(), animation)
        container.addChild(particle.sprite)
    }

    override fun onUpdateParticle(particle: SmokeParticle, dt: Float) {
        val sprite = particle.sprite
        sprite.update(dt)
        sprite.z += speed * dt
        // n forms a triangle over the climb: 0 at the start, 1 at half of top, 0 at top. With top
        // 100, a climb of 25 gives 1 − 25·2/100 = 0.5.
        val n = 1 - abs(top / 2 - (sprite.z - particle.initialZ)) * 2 / top
        sprite.alpha = n
        // The rotation gains up to 0.3 at the midpoint, then turns back.
        sprite.rotation = particle.rotation + n * 0.3f
        val progress = sprite.z - particle.initialZ
        if (progress >= top) particle.alive = false
    }

    override fun onDeleteParticle(particle: SmokeParticle) {
        container.removeChild(particle.sprite)
    }

    companion object {

        private const val MAX_COUNT = 5
    }
}
