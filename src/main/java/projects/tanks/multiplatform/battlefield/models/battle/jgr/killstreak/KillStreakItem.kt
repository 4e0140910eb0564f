/*
 * Describes one kill streak entry: a kill count, an optional and a required message text, and an
 * optional sound. The no-argument constructor leaves messageToVictims unset, so reading it or
 * calling toString before it is assigned throws.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.resources.types.SoundResource

class KillStreakItem {
 constructor() 

 var count : Int = 0

 var messageToBoss : String? = null

 lateinit var messageToVictims : String

 var sound : SoundResource? = null

 constructor(count : Int, messageToBoss : String?, messageToVictims : String, sound : SoundResource?) {
this.count = count
this.messageToBoss = messageToBoss
this.messageToVictims = messageToVictims
this.sound = sound
}
 override fun toString() : String {
var res = "KillStreakItem ["
res += "count = " + count + " "
res += "messageToBoss = " + messageToBoss + " "
res += "messageToVictims = " + messageToVictims + " "
res += "sound = " + sound + " "
return res + "]"
}

}
