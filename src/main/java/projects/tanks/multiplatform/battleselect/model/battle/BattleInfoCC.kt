/*
 * Carries a battle's info: its fund, whether the round has started, its suspicion level and the
 * seconds left in the round. BattleInfoModelBase registers this type as its model's constructor
 * codec.
 */
package projects.tanks.multiplatform.battleselect.model.battle

import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

class BattleInfoCC {
    /**
     * Фонд боя
     */
    var fund: Int = 0
    /**
     * Раунд начался
     */
    var roundStarted: Boolean = false
    /**
     * Уровень подозрительности боя
     */
    lateinit var suspicionLevel: BattleSuspicionLevel
    /**
     * Время до конца раунда в секундах
     */
    var timeLeftInSec: Int = 0

    /**
     * With this constructor, fund and timeLeftInSec start at 0 and roundStarted at false.
     * suspicionLevel stays unset, so toString throws until it is assigned.
     */
    constructor()

    constructor(
        fund: Int,
        roundStarted: Boolean,
        suspicionLevel: BattleSuspicionLevel,
        timeLeftInSec: Int
    ) {
        this.fund = fund
        this.roundStarted = roundStarted
        this.suspicionLevel = suspicionLevel
        this.timeLeftInSec = timeLeftInSec
    }

    override fun toString(): String {
        var res = "BattleInfoCC ["
        res += "fund = " + fund + " "
        res += "roundStarted = " + roundStarted + " "
        res += "suspicionLevel = " + suspicionLevel + " "
        res += "timeLeftInSec = " + timeLeftInSec + " "
        res += "]"
        return res
    }
}
