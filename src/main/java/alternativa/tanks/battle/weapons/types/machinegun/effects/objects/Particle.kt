package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

/**
 * Base class for particles.
 */
open class Particle {

    /**
     * Set to false to have the system remove the particle at the end of the current update.
     */
    var alive: Boolean = false
}
