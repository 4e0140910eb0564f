/*
 * Wraps the list of effect records whose codec TankEffectSFXModelBase registers; the list must be
 * assigned before toString reads it.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

class TankEffectSFXCC {
    lateinit var effects: List<EffectSFXRecordCC>
    

    constructor()

    constructor(effects: List<EffectSFXRecordCC>) {
        this.effects = effects
    }

    override fun toString(): String {
        var res = "TankEffectSFXCC ["
        res += "effects = " + effects + " "
        res += "]"
        return res
    }
}
