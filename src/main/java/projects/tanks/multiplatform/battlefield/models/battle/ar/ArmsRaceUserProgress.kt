/*
 * Records one user's arms race level alongside a levelTimestamp, as carried in the userProgress
 * list of ArmsRaceCC.
 */
package projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.client.type.IGameObject

open class ArmsRaceUserProgress {
    var level : Int = 0
    var levelTimestamp : Long = 0
    lateinit var user : IGameObject


    /**
     * Leaves user unset, so toString throws until user is assigned. level and levelTimestamp stay
     * 0.
     */
    constructor(
    ) {
    }

    constructor(
        level : Int,
        levelTimestamp : Long,
        user : IGameObject
    ) {
        this.level = level
        this.levelTimestamp = levelTimestamp
        this.user = user
    }

    override fun toString(): String {
        var res = "ArmsRaceUserProgress [";
        res += "level = " + level + " "
        res += "levelTimestamp = " + levelTimestamp + " "
        res += "user = " + user + " "
        res += "]"
        return res
    }
}
