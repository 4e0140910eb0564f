/*
 * Records, for one BattleAction, the experience amount and the premium bonus amount tied to it.
 * The no-argument constructor leaves battleAction unset, so the three-argument constructor must be
 * used, or the field assigned, before it is read.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.battleservice.model.score.BattleAction

class ExperiencePremiumBonusByAction() {

    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException, including from
     * toString.
     */
    lateinit var battleAction : BattleAction

    var experience : Double = 0.0

    var premiumBonus : Double = 0.0

    /**
     * Delegates to the empty constructor first, then fills all three fields.
     */
    constructor(
        battleAction : BattleAction,
        experience : Double,
        premiumBonus : Double,
    ) : this() {
        this.battleAction = battleAction
        this.experience = experience
        this.premiumBonus = premiumBonus
    }

    override fun toString(): String {
        var res = "ExperiencePremiumBonusByAction [";
        res += "battleAction = ${battleAction} ";
        res += "experience = ${experience} ";
        res += "premiumBonus = ${premiumBonus} ";
        res += "]";
        return res
    }
}
