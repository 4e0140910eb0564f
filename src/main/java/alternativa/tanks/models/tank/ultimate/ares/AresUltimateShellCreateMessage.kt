/*
 * Entity message with the data for creating an Ares ultimate shell: facility object, optional
 * owner, team, start and explosion positions, and splash parameters.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class AresUltimateShellCreateMessage(val facilityObject: IGameObject,
    val owner: BattleEntity?,
    val team: BattleTeam,
    val initPos: Vector3,
    val explodePos: Vector3,
    val splashParams: SplashParams) : EntityMessage
