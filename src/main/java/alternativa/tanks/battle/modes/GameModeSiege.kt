/*
 * Supplies a GameMode that reports BattleMode.SGE and uses the team-based TDM target evaluators.
 * initComponent subscribes to LocalTankSpawnedMessage on the entity, and updateLocalTeam copies
 * the spawned tank's team into all four evaluators.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeSiege : GameMode() {

	override val battleMode: BattleMode = BattleMode.SGE
	override val commonTargetEvaluator: TDMCommonTargetEvaluator = TDMCommonTargetEvaluator()
	override val isisTargetEvaluator: TDMIsisTargetEvaluator = TDMIsisTargetEvaluator()
	override val railgunTargetEvaluator: TDMRailgunTargetEvaluator = TDMRailgunTargetEvaluator()
	override val ricochetTargetEvaluator: TDMRicochetTargetEvaluator = TDMRicochetTargetEvaluator()

	override fun initComponent() {
		super.initComponent()
		// The subscription is made after super.initComponent, and it fires on every local spawn,
		// so the evaluators always hold the team from the latest spawn.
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
