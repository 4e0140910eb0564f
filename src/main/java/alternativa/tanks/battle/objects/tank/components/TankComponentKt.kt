/*
 * Offers deprecated shortcuts that read a battle entity's team and tank id straight from its
 * TankComponent. The two functions give Java the same values under the names teamTypeOf and
 * tankIdOf.
 */
@file:JvmName("TankComponentKt")

package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

@Deprecated("Use GetTeam", ReplaceWith("this.send(teamQuery)"))
val BattleEntity.teamType: BattleTeam
    get() = getComponent(TankComponent::class).team

@Deprecated("Use GetPlayerId", ReplaceWith("this.send(playerIdQuery)"))
val BattleEntity.tankId: Long
    get() = getComponent(TankComponent::class).id

@Deprecated("Use GetTeam", ReplaceWith("this.send(teamQuery)"))
@JvmName("teamTypeOf")
fun BattleEntity.getTeamType(): BattleTeam = teamType

@Deprecated("Use GetPlayerId", ReplaceWith("this.send(playerIdQuery)"))
@JvmName("tankIdOf")
fun BattleEntity.getTankId(): Long = tankId
