/*
 * Holds the settings a battle-creation model is constructed with: the disabled flag, per-battle
 * limits, default and maximum ranges, maximum range length, minimum pro-battle rank and the
 * ultimates flag. It is filled either all at once by the full constructor or field by field after
 * the empty one.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class BattleCreateCC {
    var battleCreationDisabled:Boolean = false
    /**
     * The three lateinit fields stay unset after the empty constructor until they are assigned.
     */
    lateinit var battlesLimits:List<BattleLimits>
    lateinit var defaultRange:Range
    lateinit var maxRange:Range
    var maxRangeLength:Int = 0
    var minRankForProBattle:Int = 0
    var ultimatesEnabled:Boolean = false

    constructor()

    constructor(
        battleCreationDisabled:Boolean,
        battlesLimits:List<BattleLimits>,
        defaultRange:Range,
        maxRange:Range,
        maxRangeLength:Int,
        minRankForProBattle:Int,
        ultimatesEnabled:Boolean
    ) {
        this.battleCreationDisabled = battleCreationDisabled
        this.battlesLimits = battlesLimits
        this.defaultRange = defaultRange
        this.maxRange = maxRange
        this.maxRangeLength = maxRangeLength
        this.minRankForProBattle = minRankForProBattle
        this.ultimatesEnabled = ultimatesEnabled
    }

    /**
     * This reads every field, so it throws if a lateinit field was never set. Each value is
     * followed by a space, so the text ends like ultimatesEnabled = true ].
     */
    override fun toString() : String {
        var res : String = "BattleCreateCC [battleCreationDisabled = " + battleCreationDisabled + " "
        res += "battlesLimits = " + battlesLimits + " "
        res += "defaultRange = " + defaultRange + " "
        res += "maxRange = " + maxRange + " "
        res += "maxRangeLength = " + maxRangeLength + " "
        res += "minRankForProBattle = " + minRankForProBattle + " "
        res += "ultimatesEnabled = " + ultimatesEnabled + " "
        res += "]"
        
         return res
    }
}
