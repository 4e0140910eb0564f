/*
 * Describes one team point in a point-based battle: where its flag base stands, its numeric id and
 * its team. The no-argument constructor leaves the position and team unset, so toString throws
 * until both are assigned.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.math.Vector3
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class ClientTeamPoint {
 constructor() 

 lateinit var flagBasePosition : Vector3

 var id : Int = 0

 lateinit var teamType : BattleTeam

 constructor(flagBasePosition : Vector3, id : Int, teamType : BattleTeam) {
this.flagBasePosition = flagBasePosition
this.id = id
this.teamType = teamType
}
 override fun toString() : String {
var res = "ClientTeamPoint ["
res += "flagBasePosition = " + flagBasePosition + " "
res += "id = " + id + " "
res += "teamType = " + teamType + " "
return res + "]"
}

}
