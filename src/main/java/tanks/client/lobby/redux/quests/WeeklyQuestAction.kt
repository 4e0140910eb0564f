/*
 * Defines the weekly-quest actions, two thunks and the reducer that turns each action into a new
 * WeeklyQuests copy. Claiming a quest runs through QuestTaken. It records the reward id through
 * DailyQuestAction.SetRewardGiven, which this reducer also handles. It then removes the quest and
 * clears that id. Finally it clears the completed flag if no remaining quest is finished.
 */
package tanks.client.lobby.redux.quests

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object WeeklyQuestAction {

    object DoLoadQuestsData : Action
    data class UpdateWeeklyQuest(val weekly: List<WeeklyQuestInfo>) : Action
    data class SetTimeGenerateNewQuest(val timeGenerateNewQuestInSec: Int) : Action
    data class SetRewardGiven(val questId: Long?) : Action
    data class QuestTakenApply(val questId: Long) : Action
    object ShowNewWeeklyQuest : Action
    object HideNewWeeklyQuest : Action
    object ShowWeeklyQuestCompleted : Action
    object HideWeeklyQuestCompleted : Action
    object WeeklyQuestsLoaded : Action
    data class TakePrizeApply(val questId: Long) : Action

    /**
     * This thunk only forwards to TakePrizeApply, which falls to the else branch of reduce below.
     */
    data class TakePrize(val questId: Long) : Thunk<Unit>({ store: Store<TOState> ->
        store.dispatch(TakePrizeApply(questId))
    })

    data class QuestTaken(val questId: Long) : Thunk<Unit>({ store: Store<TOState> ->
        store.dispatch(DailyQuestAction.SetRewardGiven(questId))
        store.dispatch(QuestTakenApply(questId))
        // A quest counts as finished when its progress is at or above its finishCriteria, so
        // progress 5 of 5 counts and 4 of 5 does not.
        val anyQuestCompleted = store.state.weeklyQuests.weekly.any {
            it.progress >= it.finishCriteria
        }
        if (!anyQuestCompleted) {
            store.dispatch(HideWeeklyQuestCompleted)
        }
    })

    /**
     * Any unmatched action returns the same WeeklyQuests instance unchanged.
     */
    fun reduce(action: Any, weeklyQuests: WeeklyQuests) = when (action) {
        is UpdateWeeklyQuest -> {
            weeklyQuests.copy(weekly = action.weekly)
        }

        is SetTimeGenerateNewQuest -> {
            val currentTime = currentTimeMillis()
            // The server's relative seconds become an absolute deadline in milliseconds. For
            // example, 3600 s at now T gives T + 3,600,000.
            weeklyQuests.copy(timeToNextWeeklyQuest = TimeUnit.SECONDS.toMillis(action.timeGenerateNewQuestInSec.toLong()) + currentTime)
        }

        is QuestTakenApply -> {
            // Every quest with that id is removed. If none matches, the list keeps its contents
            // but rewardGivenQuestId is still cleared.
            val filteredQuest = weeklyQuests.weekly.filter { it.questId != action.questId }
            weeklyQuests.copy(weekly = filteredQuest, rewardGivenQuestId = null)
        }

        is ShowNewWeeklyQuest -> {
            weeklyQuests.copy(newWeeklyQuest = true)
        }

        is HideNewWeeklyQuest -> {
            weeklyQuests.copy(newWeeklyQuest = false)
        }

        is ShowWeeklyQuestCompleted -> {
            weeklyQuests.copy(weeklyQuestCompleted = true)
        }

        is HideWeeklyQuestCompleted -> {
            weeklyQuests.copy(weeklyQuestCompleted = false)
        }

        is WeeklyQuestsLoaded -> {
            weeklyQuests.copy(isWeeklyQuestsLoaded = true)
        }

        is DailyQuestAction.SetRewardGiven -> {
            weeklyQuests.copy(rewardGivenQuestId = action.questId)
        }

        else -> weeklyQuests
    }
}
