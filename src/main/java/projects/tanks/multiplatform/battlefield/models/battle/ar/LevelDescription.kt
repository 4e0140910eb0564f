/*
 * Describes one arms race level: the hull and weapon ids, an optional drone id, the kill count in
 * killsToLevelUp, and optional message texts, with a toString that prints every field.
 */
package projects.tanks.multiplatform.battlefield.models.battle.ar

open class LevelDescription {
    /**
     * This field is nullable yet defaults to 0, so the empty constructor gives 0 while the full
     * constructor may store null. The same holds for levelEnterInfoMessageThreshold.
     */
    var droneId : Long? = 0
    var hullId : Long = 0
    var killsToLevelUp : Int = 0
    var levelEnterInfoMessage : String? = null
    var levelEnterInfoMessageThreshold : Int? = 0
    var levelEnterMessage : String? = null
    var levelPrepareMessage : String? = null
    var weaponId : Long = 0


    constructor(
    ) {
    }

    constructor(
        droneId : Long?,
        hullId : Long,
        killsToLevelUp : Int,
        levelEnterInfoMessage : String?,
        levelEnterInfoMessageThreshold : Int?,
        levelEnterMessage : String?,
        levelPrepareMessage : String?,
        weaponId : Long
    ) {
        this.droneId = droneId
        this.hullId = hullId
        this.killsToLevelUp = killsToLevelUp
        this.levelEnterInfoMessage = levelEnterInfoMessage
        this.levelEnterInfoMessageThreshold = levelEnterInfoMessageThreshold
        this.levelEnterMessage = levelEnterMessage
        this.levelPrepareMessage = levelPrepareMessage
        this.weaponId = weaponId
    }

    /**
     * Null fields print as the text null, so LevelDescription() yields "LevelDescription [droneId
     * = 0 hullId = 0 killsToLevelUp = 0 levelEnterInfoMessage = null ..." ending with "weaponId =
     * 0 ]".
     */
    override fun toString(): String {
        var res = "LevelDescription [";
        res += "droneId = " + droneId + " "
        res += "hullId = " + hullId + " "
        res += "killsToLevelUp = " + killsToLevelUp + " "
        res += "levelEnterInfoMessage = " + levelEnterInfoMessage + " "
        res += "levelEnterInfoMessageThreshold = " + levelEnterInfoMessageThreshold + " "
        res += "levelEnterMessage = " + levelEnterMessage + " "
        res += "levelPrepareMessage = " + levelPrepareMessage + " "
        res += "weaponId = " + weaponId + " "
        res += "]"
        return res
    }
}
