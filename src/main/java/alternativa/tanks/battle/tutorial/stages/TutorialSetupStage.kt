/*
 * Prepares the battle screen for the tutorial by hiding the progress, supplies and score elements.
 * It then sets the statistics battle mode to BattleMode.DM, starts a round and navigates to the
 * battle root.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import projects.tanks.multiplatform.battleservice.BattleMode
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class TutorialSetupStage : BaseTutorialStage() {

    /**
     * This value is constant, so the stage counts as complete as soon as it exists.
     */
    override val isTutorialStageComplete = true

    override fun startTutorialStage() {
        hideInterfaceElements()
        gateway.dispatch(BattleStatisticsAction.SetBattleMode(BattleMode.DM))
        gateway.dispatch(BattleStatisticsAction.StartRound)
        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Battle(), false))
    }

    private fun hideInterfaceElements() {
        val elements = listOf(BattleViewElement.BattleProgress, BattleViewElement.SuppliesButton, BattleViewElement.ScoreButton)
        // The elements are hidden in a single dispatch by passing false together with the whole
        // list.
        gateway.dispatch(BattleViewActions.SetElementsVisibility(false, elements))
    }

}
