/*
 * Supplies a GameMode whose BattleMode is chosen at run time. It uses CTF evaluators for common,
 * railgun and ricochet targeting and a TDM evaluator for isis. init must be called before
 * battleMode is read. After initComponent, each LocalTankSpawnedMessage passes its team to all
 * four evaluators, while setFlagCarrierForEvaluators passes flag carriers to the three CTF
 * evaluators only.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.ctf.CTFCommonTargetEvaluator
import alternativa.tanks.models.battle.ctf.CTFRailgunTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.CTFRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModePointBased : GameMode() {
	override val commonTargetEvaluator: CTFCommonTargetEvaluator = CTFCommonTargetEvaluator()
	override val isisTargetEvaluator: TDMIsisTargetEvaluator = TDMIsisTargetEvaluator()
	override val railgunTargetEvaluator: CTFRailgunTargetEvaluator = CTFRailgunTargetEvaluator()
	override val ricochetTargetEvaluator: CTFRicochetTargetEvaluator = CTFRicochetTargetEvaluator()

	// Set through init() before first use
	private lateinit var innerBattleMode: BattleMode

	/**
	 * Reading this before init throws UninitializedPropertyAccessException, because
	 * innerBattleMode is lateinit.
	 */
	override val battleMode: BattleMode
		get() = innerBattleMode

	fun init(battleMode: BattleMode) {
		this.innerBattleMode = battleMode
	}

	override fun initComponent() {
		super.initComponent()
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

	/**
	 * A null carrier is forwarded as is. The isis evaluator is not updated here, so it receives no
	 * flag state from this method.
	 */
	fun setFlagCarrierForEvaluators(flag: CommonFlag, carrier: BattleEntity?) {
		commonTargetEvaluator.setFlagCarrier(flag, carrier)
		railgunTargetEvaluator.setFlagCarrier(flag, carrier)
		ricochetTargetEvaluator.setFlagCarrier(flag, carrier)
	}
}
