/*
 * Supplies a GameMode that reports BattleMode.JGR and reuses the DM variants of all four target
 * evaluators, each under its base type. It registers no spawn handler, so no local team is ever
 * set on these evaluators. Apart from battleMode, it matches GameModeDM.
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

class GameModeJGR : GameMode() {

	override val battleMode: BattleMode = BattleMode.JGR
	override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()
	override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()
	override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()
	override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()

}
