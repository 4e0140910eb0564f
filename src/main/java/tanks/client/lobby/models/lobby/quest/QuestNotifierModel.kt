/*
 * Each notice only sets marks: the id lists are read just for being empty or not, and nothing here
 * calls the server.
 */
package tanks.client.lobby.models.lobby.quest

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.notifier.QuestNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.WeeklyQuestAction

/**
 * Turns the server's quest notices into the "new" and "completed" marks of the quest screens.
 */
class QuestNotifierModel(val gateway: ReduxToModelGateway<TOState>) : QuestNotifierModelBase() {

    override fun dailyQuests(questIds: List<Long>, completedQuestIds: List<Long>) {
        // The new and completed checks are independent, so one notice with both lists filled
        // dispatches both actions, and two empty lists dispatch nothing.
        if (questIds.isNotEmpty()) gateway.dispatch(DailyQuestAction.ShowNewDailyQuest)
        if (completedQuestIds.isNotEmpty()) gateway.dispatch(DailyQuestAction.ShowDailyQuestCompleted)
    }

    override fun mainQuests(questIds: List<Long>, questCategoriesIds: List<Long>, completedQuestIds: List<Long>, completedQuestCategoriesIds: List<Long>) {
        // The category id lists play no part; new or completed main quests both map to the one
        // HasChanges mark.
        if (questIds.isNotEmpty() || completedQuestIds.isNotEmpty()) gateway.dispatch(MainQuestsAction.HasChanges)
    }

    override fun updateMainQuest(questId: Long, questCategoryId: Long, isUpdated: Boolean) {
        // questId and questCategoryId are ignored; only the flag counts.
        if (isUpdated) gateway.dispatch(MainQuestsAction.HasChanges)
    }

    override fun weeklyQuests(questIds: List<Long>, completedQuestIds: List<Long>) {
        if (questIds.isNotEmpty()) gateway.dispatch(WeeklyQuestAction.ShowNewWeeklyQuest)
        if (completedQuestIds.isNotEmpty()) gateway.dispatch(WeeklyQuestAction.ShowWeeklyQuestCompleted)
    }
}
