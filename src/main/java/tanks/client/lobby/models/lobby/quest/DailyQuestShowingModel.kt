/*
 * Bridges daily quests between the store and the server: while loaded, it turns the quest screen's
 * actions into server calls and the server's replies into store actions. On load it subscribes,
 * pushes the time to the next quest and the new-quest mark, then asks for the list, which comes
 * back through openDailyQuest. Unload removes the subscription.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.DailyQuestAction

class DailyQuestShowingModel(val gateway: ReduxToModelGateway<TOState>) : DailyQuestShowingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    // Quest ids whose prize was already requested from the server
    var givenPrizes: MutableSet<Long> = mutableSetOf()

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add<DailyQuestAction.DoLoadQuestsData> { server.openWindow() }
            // Set.add returns false for an id already present, so a second TakePrize for quest 7
            // sends nothing. The set is never cleared here, so this holds for the model's whole
            // lifetime.
            add<DailyQuestAction.TakePrize> { action ->
                if (givenPrizes.add(action.questId)) {
                    server.givePrize(action.questId)
                }
            }
            add<DailyQuestAction.DoSkipQuestForFree> { server.skipQuestForFree(it.questId) }
            add<DailyQuestAction.DoSkipQuestForCrystals> { server.skipQuestForCrystals(it.questId, it.skipCost) }
            add<DailyQuestAction.DoSkipQuestForShowedAds> { server.skipQuestForShowedAds(it.questId) }
        }
        gateway.dispatch(DailyQuestAction.SetTimeGenerateNewQuest(initParam.timeToNextQuest))
        if (initParam.hasNewQuests) {
            gateway.dispatch(DailyQuestAction.ShowNewDailyQuest)
        }
        // The quests screen reads the list from the store, so it is asked for right away.
        server.openWindow()
    }

    override fun openDailyQuest(info: List<DailyQuestInfo>) {
        // The loaded mark is dispatched before the list itself.
        gateway.dispatch(DailyQuestAction.DailyQuestsLoaded)
        gateway.dispatch(DailyQuestAction.UpdateDailyQuest(info))
    }

    override fun prizeGiven(questClassId: Long) {
        gateway.dispatch(DailyQuestAction.QuestTaken(questClassId))
    }

    override fun skipQuest(skippedQuestId: Long, newQuest: DailyQuestInfo) {
        gateway.dispatch(DailyQuestAction.QuestSkipped(skippedQuestId, newQuest))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
