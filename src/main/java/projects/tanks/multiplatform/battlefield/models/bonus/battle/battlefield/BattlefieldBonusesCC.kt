/*
 * Holds the bonus model's construction data, a fall speed and a list of spawn entries, whose codec
 * the base model registers under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

open class BattlefieldBonusesCC {
    var bonusFallSpeed: Float = 0F
    lateinit var bonuses: List<BonusSpawnData>

    /**
     * Leaves bonuses unset until it is assigned.
     */
    constructor()

    constructor(bonusFallSpeed: Float, bonuses: List<BonusSpawnData>) {
        this.bonusFallSpeed = bonusFallSpeed
        this.bonuses = bonuses
    }

    override fun toString(): String {
        var result = "BattlefieldBonusesCC [bonusFallSpeed = $bonusFallSpeed "
        result += "bonuses = $bonuses "
        result += "]"
        return result
    }
}
