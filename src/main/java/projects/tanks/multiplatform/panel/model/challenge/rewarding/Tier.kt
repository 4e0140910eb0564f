/*
 * One reward step of a challenge: the star count tied to it, an optional free item and an optional
 * battle-pass item, and a flag for showing the battle-pass item. Either item may be null, and
 * toString then prints "null" for it.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

open class Tier {
    var battlePassItem: TierItem? = null
    var freeItem: TierItem? = null
    /**
     * False after the empty constructor unless set.
     */
    var needShowBattlePassItem: Boolean = false
    /**
     * Zero after the empty constructor unless set.
     */
    var stars: Int = 0

    constructor() {
    }

    constructor(battlePassItem: TierItem?, freeItem: TierItem?, needShowBattlePassItem: Boolean, stars: Int) {
        this.battlePassItem = battlePassItem
        this.freeItem = freeItem
        this.needShowBattlePassItem = needShowBattlePassItem
        this.stars = stars
    }

    override fun toString(): String {
        var output: String = "Tier ["
        output += "battlePassItem = " + this.battlePassItem + " "
        output += "freeItem = " + this.freeItem + " "
        output += "needShowBattlePassItem = " + this.needShowBattlePassItem + " "
        output += "stars = " + this.stars + " "
        output += "]"
        return output
    }
}
