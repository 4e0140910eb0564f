/*
 * Connects the server's weekly quest model to the lobby Redux store. Store actions become server
 * calls, and server callbacks become store actions. Subscription starts in objectLoaded and ends
 * in objectUnloaded.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyQuestShowingModel(val gateway: ReduxToModelGateway<TOState>): WeeklyQuestShowingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    // Quest ids whose prize was already requested from the server
    var givenPrizes: MutableSet<Long> = mutableSetOf()

    override fun objectLoaded() {
        // Handlers are registered under this model as key, which is what objectUnloaded later
        // removes.
        gateway.subscribe(this) {
            add<WeeklyQuestAction.DoLoadQuestsData> { server.openWindow() }
            add<WeeklyQuestAction.TakePrizeApply> { action ->
                if (givenPrizes.add(action.questId)) {
                    server.givePrize(action.questId)
                }
            }
        }
        // Sends the initial time to the next quest once, when the object loads.
        gateway.dispatch(WeeklyQuestAction.SetTimeGenerateNewQuest(initParam.timeToNextQuest))
    }

    override fun openWeeklyQuest(info: List<WeeklyQuestInfo>) {
        // Marks loading done, then stores the quest list, in that order.
        gateway.dispatch(WeeklyQuestAction.WeeklyQuestsLoaded)
        gateway.dispatch(WeeklyQuestAction.UpdateWeeklyQuest(weekly = info))
    }

    override fun prizeGiven(questId: Long) {
        gateway.dispatch(WeeklyQuestAction.QuestTaken(questId))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}
