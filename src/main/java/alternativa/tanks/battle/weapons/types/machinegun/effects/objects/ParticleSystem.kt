package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.tanks.pop

/**
 * Base class for particle system.
 */
abstract class ParticleSystem<T : Particle>(
    private var emitInterval: Float,
    private var maxCount: Int
) {

    /**
     * Particles go to freeParticles on deletion and are never discarded, so the pool holds at most
     * the peak count.
     */
    private val particles = HashSet<T>()
    private val freeParticles = ArrayList<T>()
    private var emit = false
    private var time = 0f
    private var count = 0

    /**
     * Factory method. Creates a new particle.
     */
    abstract fun newInstance(): T

    /**
     * Returns a flag if the system has active particles or in the system turned on particle generation.
     */
    fun update(dt: Float): Boolean {
        if (emit) {
            time += dt
            // At most one particle per update, even if dt spans several intervals; leftover time
            // is dropped.
            if (time >= emitInterval) {
                time = 0f
                // When the system is full, the interval passes without emitting.
                if (count < maxCount) createParticle()
            }
        }

        for (particle in particles) {
            onUpdateParticle(particle, dt)
        }

        // filter builds a copy, so deleting does not change the set while it is iterated.
        for (p in particles
            .filter { it.alive == false }) {
            deleteParticle(p)
        }

        // Stays true after stop until the last particle dies.
        return emit || count > 0
    }

    /**
     * Clears the system, all particles are returned to the pool.
     */
    open fun clear() {
        // Copied for the same reason: deleteParticle removes from the set.
        for (p in particles.toList()) {
            deleteParticle(p)
        }
        stop()
    }

    /**
     * Activates the generation of particles.
     */
    fun start() {
        emit = true
    }

    /**
     * Stops the generation of particles.
     */
    fun stop() {
        emit = false
    }

    private fun createParticle() {
        // Pooled instances keep old state, so onCreateParticle must reset them.
        val particle = freeParticles.pop() ?: newInstance()
        particle.alive = true
        onCreateParticle(particle)
        particles.add(particle)
        count++
    }

    private fun deleteParticle(p: T) {
        onDeleteParticle(p)
        particles.remove(p)
        freeParticles.add(p)
        count--
    }

    /**
     * Called when the particle is created.
     */
    open fun onCreateParticle(particle: T) {
    }

    /**
     * Called when the particle has been removed.
     */
    open fun onDeleteParticle(particle: T) {
    }

    /**
     * Called when updating a particle.
     */
    open fun onUpdateParticle(particle: T, dt: Float) {
    }
}
