/*
 * Holds one named effects resource as a plain record.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle

import alternativa.resources.types.EffectsResource

class ParticleEffectItem {
    lateinit var effect: EffectsResource
    lateinit var name: String

    /**
     * Leaves both lateinit fields unset; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(effect: EffectsResource, name: String) {
        this.effect = effect
        this.name = name
    }

    override fun toString(): String {
        var result = "ParticleEffectItem ["
        result += "effect = $effect "
        result += "name = $name "
        result += "]"
        return result
    }
}
