/*
 * Holds the daily quest list plus optional IDs, flags and a generation time; every field has a
 * default, so the no-argument form is an empty, unloaded state.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

/**
 * Every value is a constructor property, so all of them take part in equality and copy.
 */
data class DailyQuests(
    val quests: List<DailyQuestInfo> = emptyList(),
    val waitChangeDailyQuestId: Long? = null,
    val newDailyQuest: Boolean = false,
    val dailyQuestCompleted: Boolean = false,
    val timeGenerateNewQuest : Long = 0L,
    val questToChange: DailyQuestInfo? = null,
    val isDailyQuestsLoaded: Boolean = false,
    val rewardGivenQuestId: Long? = null
)
