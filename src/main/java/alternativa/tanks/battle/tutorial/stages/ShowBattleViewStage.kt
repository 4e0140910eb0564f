/*
 * Hands the world's renderer to the lobby state as the battle view; the stage counts as complete
 * from the start.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import tanks.client.lobby.redux.battle.BattleViewActions

class ShowBattleViewStage : BaseTutorialStage() {
    override val isTutorialStageComplete = true

    override fun startTutorialStage() {
        gateway.dispatch(BattleViewActions.SetBattleView(world.renderer))
    }
}
