/*
 * Constructor data for the point-based battle model: the flags and team points it starts with.
 * Both lists are lateinit, so an instance from the no-argument constructor needs them assigned
 * before use.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

class PointBasedBattleCC {
 constructor() 

 lateinit var flags : List<ClientFlag>

 lateinit var teamPoints : List<ClientTeamPoint>

 constructor(flags : List<ClientFlag>, teamPoints : List<ClientTeamPoint>) {
this.flags = flags
this.teamPoints = teamPoints
}
 override fun toString() : String {
var res = "PointBasedBattleCC ["
res += "flags = " + flags + " "
res += "teamPoints = " + teamPoints + " "
return res + "]"
}

}
