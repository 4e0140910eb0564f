/*
 * Constructor data for the kill streak model: the list of streak entries, with a readable toString
 * for logs.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

class KillStreakCC {
 constructor() 

 lateinit var items : List<KillStreakItem>

 constructor(items : List<KillStreakItem>) {
this.items = items
}
 override fun toString() : String {
var res = "KillStreakCC ["
res += "items = " + items + " "
return res + "]"
}

}
