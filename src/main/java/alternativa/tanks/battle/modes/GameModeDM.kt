/*
 * Supplies a GameMode that reports BattleMode.DM with the DM variants of all four target
 * evaluators, each held under its base type. Unlike the team modes in this package, it registers
 * no spawn handler, so it never sets a local team on its evaluators.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.models.battle.dm.DMCommonTargetEvaluator
import alternativa.tanks.models.battle.dm.DMIsisTargetEvaluator
import alternativa.tanks.models.battle.dm.DMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.DMRicochetTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeDM : GameMode() {

	override val battleMode: BattleMode = BattleMode.DM
	/**
	 * Because these properties are typed as the base types, no DM-specific member is reachable
	 * through this class.
	 */
	override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()
	override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()
	override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()
	override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()

}
