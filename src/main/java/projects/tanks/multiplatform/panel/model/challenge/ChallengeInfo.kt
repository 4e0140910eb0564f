/*
 * Describes a challenge for display: optional background and main-prize images, a battle-pass
 * flavour, the list of reward tiers and the remaining time in seconds. An instance is filled
 * either by the full constructor or by assigning fields after the empty constructor, and toString
 * joins every field into one bracketed line.
 */
package projects.tanks.multiplatform.panel.model.challenge

import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

open class ChallengeInfo {
    var background: AbstractImageResource? = null
    /**
     * Lateinit, so reading it after the empty constructor and before an assignment throws
     * UninitializedPropertyAccessException; tiers behaves the same way.
     */
    lateinit var battlePassFlavor: BattlePassFlavorEnum
    var mainPrizeImage: AbstractImageResource? = null
    lateinit var tiers: List<Tier>
    var timeLeftSec: Long = 0L

    /**
     * Leaves battlePassFlavor and tiers unset, so both must be assigned before toString or any
     * other read of them.
     */
    constructor() {
    }

    constructor(background: AbstractImageResource?, battlePassFlavor: BattlePassFlavorEnum, mainPrizeImage: AbstractImageResource?, tiers: List<Tier>, timeLeftSec: Long) {
        this.background = background
        this.battlePassFlavor = battlePassFlavor
        this.mainPrizeImage = mainPrizeImage
        this.tiers = tiers
        this.timeLeftSec = timeLeftSec
    }

    override fun toString(): String {
        var output: String = "ChallengeInfo ["
        // Each field is appended as "name = value " in declaration order; a null image prints as
        // "null".
        output += "background = " + this.background + " "
        output += "battlePassFlavor = " + this.battlePassFlavor + " "
        output += "mainPrizeImage = " + this.mainPrizeImage + " "
        output += "tiers = " + this.tiers + " "
        output += "timeLeftSec = " + this.timeLeftSec + " "
        output += "]"
        return output
    }
}
