/*
 * Supplies a GameMode that reports BattleMode.CP and uses the team-based TDM target evaluators,
 * keeping their local team in step with the local tank. initComponent subscribes to
 * LocalTankSpawnedMessage on the entity, and each such message passes its team to all four
 * evaluators through updateLocalTeam.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeControlPoints : GameMode() {

	override val battleMode: BattleMode = BattleMode.CP
	override val commonTargetEvaluator: TDMCommonTargetEvaluator = TDMCommonTargetEvaluator()
	override val isisTargetEvaluator: TDMIsisTargetEvaluator = TDMIsisTargetEvaluator()
	override val railgunTargetEvaluator: TDMRailgunTargetEvaluator = TDMRailgunTargetEvaluator()
	override val ricochetTargetEvaluator: TDMRicochetTargetEvaluator = TDMRicochetTargetEvaluator()

	override fun initComponent() {
		super.initComponent()
		// The handler runs for every local spawn message rather than once, so a team that differs
		// between spawns still reaches the evaluators.
		entity.on(LocalTankSpawnedMessage::class, 0, false) {
			updateLocalTeam(it)
		}
	}

	private fun updateLocalTeam(m: LocalTankSpawnedMessage) {
		val team = m.message.team
		commonTargetEvaluator.setLocalTeamType(team)
		isisTargetEvaluator.setLocalTeamType(team)
		railgunTargetEvaluator.setLocalTeamType(team)
		ricochetTargetEvaluator.setLocalTeamType(team)
	}

}
