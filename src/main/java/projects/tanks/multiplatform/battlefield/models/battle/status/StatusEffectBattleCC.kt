/*
 * Holds the list of status effect descriptions that the battle model decodes as its constructor
 * data.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

open class StatusEffectBattleCC() {
    /**
     * After the no-arg constructor this stays unset, and toString throws until it is assigned.
     */
    lateinit var effectDescriptions: List<StatusEffectDescription>

    constructor(effectDescriptions: List<StatusEffectDescription>) : this() {
        this.effectDescriptions = effectDescriptions
    }

    override fun toString(): String {
        var result = "StatusEffectBattleCC ["
        result += "effectDescriptions = $effectDescriptions "
        result += "]"
        return result
    }
}
