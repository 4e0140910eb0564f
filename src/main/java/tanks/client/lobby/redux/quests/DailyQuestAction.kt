/*
 * Defines the daily quest actions, the QuestTaken thunk and reduce, which folds those actions into
 * DailyQuests. reduce matches each action by its type and returns a copy with one or two fields
 * changed. For any other action it returns the given state, so every action the store sees can
 * pass through it. QuestTaken dispatches two actions and then reads store.state, so its check
 * comes after QuestTakenApply has been dispatched.
 */
package tanks.client.lobby.redux.quests

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

/**
 * Daily quests, as WeeklyQuestAction does for the weekly ones. The Do* and TakePrize actions go to
 * the server through DailyQuestShowingModel; the rest change DailyQuests.
 */
object DailyQuestAction {

    object DoLoadQuestsData : Action
    data class UpdateDailyQuest(val quests: List<DailyQuestInfo>) : Action
    data class SetTimeGenerateNewQuest(val timeGenerateNewQuestInSec: Int) : Action
    /**
     * A null questId clears rewardGivenQuestId.
     */
    data class SetRewardGiven(val questId: Long?) : Action
    data class QuestTakenApply(val questId: Long) : Action
    data class SetQuestToChange(val quest: DailyQuestInfo? = null) : Action
    data class TakePrize(val questId: Long) : Action
    data class DoSkipQuestForFree(val questId: Long) : Action
    /**
     * reduce keeps only questId from this action; it never reads skipCost.
     */
    data class DoSkipQuestForCrystals(val questId: Long, val skipCost: Int) : Action
    data class DoSkipQuestForShowedAds(val questId: Long) : Action
    /**
     * reduce puts newQuest in the skipped quest's place, so the list keeps its order.
     */
    data class QuestSkipped(val skippedQuestId: Long, val newQuest: DailyQuestInfo) : Action
    object ShowNewDailyQuest : Action
    object HideNewDailyQuest : Action
    object ShowDailyQuestCompleted : Action
    object HideDailyQuestCompleted : Action
    object DailyQuestsLoaded : Action

    /**
     * The order matters: the reward mark is set before the quest leaves the list, and the
     * completed mark is then judged only on the quests that remain.
     */
    data class QuestTaken(val questId: Long) : Thunk<Unit>({ store: Store<TOState> ->
        store.dispatch(SetRewardGiven(questId))
        store.dispatch(QuestTakenApply(questId))
        // The completed mark stays only while another quest has reached its goal.
        if (store.state.dailyQuests.quests.none { it.progress >= it.finishCriteria }) {
            store.dispatch(HideDailyQuestCompleted)
        }
    })

    /**
     * SetTimeGenerateNewQuest turns a delay in seconds into an absolute time in milliseconds: 3600
     * s with currentTimeMillis() at 1,000,000 gives 4,600,000. Each Do*Skip action marks its quest
     * as waiting for a change. QuestSkipped clears that mark even when skippedQuestId is not in
     * the list, and the list then stays as it was.
     */
    fun reduce(action: Any, dailyQuests: DailyQuests): DailyQuests = when (action) {
        is UpdateDailyQuest -> dailyQuests.copy(quests = action.quests)
        is SetTimeGenerateNewQuest -> dailyQuests.copy(
            timeGenerateNewQuest = TimeUnit.SECONDS.toMillis(action.timeGenerateNewQuestInSec.toLong()) + currentTimeMillis()
        )
        is SetRewardGiven -> dailyQuests.copy(rewardGivenQuestId = action.questId)
        is QuestTakenApply -> dailyQuests.copy(quests = dailyQuests.quests.filter { it.questId != action.questId })
        is SetQuestToChange -> dailyQuests.copy(questToChange = action.quest)
        is DoSkipQuestForFree -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)
        is DoSkipQuestForCrystals -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)
        is DoSkipQuestForShowedAds -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)
        is QuestSkipped -> dailyQuests.copy(
            quests = dailyQuests.quests.map { if (it.questId == action.skippedQuestId) action.newQuest else it },
            waitChangeDailyQuestId = null
        )
        is ShowNewDailyQuest -> dailyQuests.copy(newDailyQuest = true)
        is HideNewDailyQuest -> dailyQuests.copy(newDailyQuest = false)
        is ShowDailyQuestCompleted -> dailyQuests.copy(dailyQuestCompleted = true)
        is HideDailyQuestCompleted -> dailyQuests.copy(dailyQuestCompleted = false)
        is DailyQuestsLoaded -> dailyQuests.copy(isDailyQuestsLoaded = true)
        else -> dailyQuests
    }
}
