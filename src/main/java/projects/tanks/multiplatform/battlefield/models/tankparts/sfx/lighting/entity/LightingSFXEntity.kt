/*
 * Wraps the list of lighting effects that IsisSFXCC carries. After the empty constructor, effects
 * must be assigned before toString or any other read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightingSFXEntity {
    lateinit var effects: List<LightingEffectEntity>

    constructor(

    ) {
    }

    constructor(
        effects: List<LightingEffectEntity>) {

        this.effects = effects
    }

    override fun toString(): String {
        var res: String = "LightingSFXEntity ["
        res += "effects = ${effects} "
        res += "]"

        return  res
    }
}
