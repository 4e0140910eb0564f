/*
 * Defines the AR game mode, which reuses the DM target evaluators for common, railgun, ricochet
 * and Isis targeting and only changes the battle mode.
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

class GameModeAR : GameMode() {
    /**
     * isTeamMode is true here, because only JGR and DM are excluded, even though every evaluator
     * comes from DM.
     */
    override val battleMode: BattleMode = BattleMode.AR
    override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()
    override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()
    override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()
    override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()
}
