/*
 * Holds the weekly quest part of lobby state as one immutable value.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

/**
 * Defaults describe the state before loading: no quests, flags off, zero wait.
 */
data class WeeklyQuests(
    val weekly: List<WeeklyQuestInfo> = emptyList(),
    val newWeeklyQuest: Boolean = false,
    val weeklyQuestCompleted: Boolean = false,
    val timeToNextWeeklyQuest: Long = 0,
    val isWeeklyQuestsLoaded: Boolean = false,
    val rewardGivenQuestId: Long? = null
)
