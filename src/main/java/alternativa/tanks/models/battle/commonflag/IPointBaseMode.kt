/*
 * Contract for battle modes built on team points and flags. Implementations receive each flag
 * setup with its team and sprite, and each point setup with a pedestal model. They can drop the
 * flag and expose the current point and flag lists.
 */
package alternativa.tanks.models.battle.commonflag

import alternativa.resources.types.ImageResource
import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface IPointBaseMode {
    fun initFlag(flagData: ClientFlag, team: BattleTeam, flagSprite: ImageResource)
    fun dropFlag()
    fun initPoint(pointData: ClientTeamPoint, pedestal3D: Tanks3DSResource)
    val points: List<ClientTeamPoint>
    val flags: List<ClientFlag>
}
