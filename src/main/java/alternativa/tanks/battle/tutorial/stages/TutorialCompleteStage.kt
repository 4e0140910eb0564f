/*
 * Ends the tutorial by sending a completion statistics event and hiding the tutorial message.
 * After 4000 ms in the entity's coroutine scope, it dispatches actions that first complete and
 * then reset the tutorial.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.getCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.metrics.StatisticsSender

class TutorialCompleteStage : BaseTutorialStage() {

    /**
     * Nothing here sets this to true.
     */
    override var isTutorialStageComplete = false
        private set

    override fun startTutorialStage() {
        StatisticsSender.sendEvent("tutorial_complete")
        hideTutorialMessage()
        getEntity().getCoroutineScope().launch {
            delay(4000)
            gateway.dispatch(BattleTutorialActions.CompleteTutorial())
            // Reset is dispatched only after completion has been dispatched.
            gateway.dispatch(BattleTutorialActions.ResetTutorial)
        }
    }

}
