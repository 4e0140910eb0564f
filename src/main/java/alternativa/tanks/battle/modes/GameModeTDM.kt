/*
 * Sets up targeting for the TDM battle mode. Four target evaluators are created along with the
 * mode. Once the component is initialised, every local tank spawn message passes the spawned
 * tank's team to all four of them.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeTDM : GameMode() {
    override val battleMode: BattleMode = BattleMode.TDM
    override val commonTargetEvaluator = TDMCommonTargetEvaluator()
    override val isisTargetEvaluator = TDMIsisTargetEvaluator()
    override val railgunTargetEvaluator = TDMRailgunTargetEvaluator()
    override val ricochetTargetEvaluator = TDMRicochetTargetEvaluator()

    override fun initComponent() {
        super.initComponent()
        // Until the first spawn message arrives, this class has set no local team on any
        // evaluator.
        entity.on(LocalTankSpawnedMessage::class, 0, false, this::updateLocalTeam)
    }

    /**
     * Runs on each spawn, so a respawn passes the team to the evaluators again.
     */
    private fun updateLocalTeam(m:LocalTankSpawnedMessage) {
        val team = m.message.team
        commonTargetEvaluator.setLocalTeamType(team)
        isisTargetEvaluator.setLocalTeamType(team)
        railgunTargetEvaluator.setLocalTeamType(team)
        ricochetTargetEvaluator.setLocalTeamType(team)
    }
}
