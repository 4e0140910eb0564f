/*
 * Sets up the TJR battle mode with the same TDM target evaluator classes that GameModeTDM uses, so
 * the two classes differ only in battleMode. Each local tank spawn message passes the spawned
 * tank's team to all four evaluators.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeTJR : GameMode() {
    override val battleMode: BattleMode = BattleMode.TJR
    override val commonTargetEvaluator = TDMCommonTargetEvaluator()
    override val isisTargetEvaluator = TDMIsisTargetEvaluator()
    override val railgunTargetEvaluator = TDMRailgunTargetEvaluator()
    override val ricochetTargetEvaluator = TDMRicochetTargetEvaluator()

    override fun initComponent() {
        super.initComponent()
        // The handler is subscribed only after super.initComponent() returns, so the base setup
        // always runs first.
        entity.on(LocalTankSpawnedMessage::class, 0, false, this::updateLocalTeam)
    }

    private fun updateLocalTeam(m:LocalTankSpawnedMessage) {
        val team = m.message.team
        commonTargetEvaluator.setLocalTeamType(team)
        isisTargetEvaluator.setLocalTeamType(team)
        railgunTargetEvaluator.setLocalTeamType(team)
        ricochetTargetEvaluator.setLocalTeamType(team)
    }
}
