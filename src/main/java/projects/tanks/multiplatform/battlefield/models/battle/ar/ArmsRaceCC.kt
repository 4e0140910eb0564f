/*
 * Holds the arms race constructor data: the list of levels, two optional sounds and the progress
 * of each user, with a toString that lists every field.
 */
package projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.resources.types.SoundResource

open class ArmsRaceCC {
    lateinit var levels : List<LevelDescription>
    var newLevelEnemySound : SoundResource? = null
    var newLevelSound : SoundResource? = null
    lateinit var userProgress : List<ArmsRaceUserProgress>


    /**
     * Leaves levels and userProgress unset. Reading either of them, including through toString,
     * throws until both are assigned.
     */
    constructor(
    ) {
    }

    constructor(
        levels : List<LevelDescription>,
        newLevelEnemySound : SoundResource?,
        newLevelSound : SoundResource?,
        userProgress : List<ArmsRaceUserProgress>
    ) {
        this.levels = levels
        this.newLevelEnemySound = newLevelEnemySound
        this.newLevelSound = newLevelSound
        this.userProgress = userProgress
    }

    override fun toString(): String {
        var res = "ArmsRaceCC [";
        res += "levels = " + levels + " "
        res += "newLevelEnemySound = " + newLevelEnemySound + " "
        res += "newLevelSound = " + newLevelSound + " "
        // Each list prints through its elements' own toString, so every progress entry appears in
        // full.
        res += "userProgress = " + userProgress + " "
        res += "]"
        return res
    }
}
