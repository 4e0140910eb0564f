/*
 * Holds the two sound resources a battlefield uses, set either through the two-argument
 * constructor or one by one after the empty constructor.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.resources.types.SoundResource

class BattlefieldSounds() {
    lateinit var battleFinishSound : SoundResource
    lateinit var killSound : SoundResource
    
    constructor(battleFinishSound : SoundResource, killSound : SoundResource) : this() {
        this.battleFinishSound = battleFinishSound
        this.killSound = killSound
    }
    
    /**
     * Both properties are lateinit, so this throws until both sounds have been assigned.
     */
    override fun toString(): String {
        var res = "BattlefieldSounds ["
        res += "battleFinishSound = " + this.battleFinishSound + " "
        res += "killSound = " + this.killSound + " "
        return res + "]"
    }
    
}
