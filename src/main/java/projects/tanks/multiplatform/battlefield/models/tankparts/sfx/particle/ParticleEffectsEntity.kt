/*
 * Wraps a list of ParticleEffectItem records; toString prints the list, which in turn calls each
 * item's toString, so every item must be fully assigned.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

class ParticleEffectsEntity {
    lateinit var effects: List<ParticleEffectItem>

    constructor()

    constructor(effects: List<ParticleEffectItem>) {
        this.effects = effects
    }

    override fun toString(): String {
        var result = "ParticleEffectsEntity ["
        result += "effects = $effects "
        result += "]"
        return result
    }
}
