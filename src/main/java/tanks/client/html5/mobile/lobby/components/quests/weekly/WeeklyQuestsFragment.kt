/*
 * Shows weekly quests in the shared periodic-quests screen. The lambda passed to the base class
 * builds its state from the store's weekly-quests slice, with the quests sorted by level, plus the
 * user's crystals and rank. On activity creation the fragment dispatches HideNewWeeklyQuest and
 * styles the header. updateQuest then feeds each level's view its quest.
 */
package tanks.client.html5.mobile.lobby.components.quests.weekly

import android.graphics.Color
import android.os.Bundle
import android.view.View

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.PeriodicQuestsFragment
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyQuestsFragment : PeriodicQuestsFragment(
        { store, props ->
            PeriodicQuestsFragment.State(
                    store.state.weeklyQuests.isWeeklyQuestsLoaded,
                    store.state.weeklyQuests.weekly.sortedBy { it.level.ordinal },
                    store.state.weeklyQuests.timeToNextWeeklyQuest,
                    store.state.user.crystals,
                    store.state.user.rank,
                    false,
                    store.state.weeklyQuests.rewardGivenQuestId,
            )
        }
) {

    private val TITLE_COLOR = Color.parseColor("#46d6ff")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        store.dispatch(WeeklyQuestAction.HideNewWeeklyQuest)

        header.text = localeService.getText(R.string.quests_weekly_title)
        header.setTextColor(TITLE_COLOR)
    }

    override fun createQuestInfo(): View = WeeklyPeriodicQuestInfo(requireContext())
    override fun updateQuest(state: State) {
        // Each level's view gets the first quest with that level, or null when none matches, along
        // with the shared time to the next quest. The cast requires every view to have come from
        // createQuestInfo.
        levelToView.forEach { (level, questInfo) ->
            (questInfo as WeeklyPeriodicQuestInfo)
                    .update((state.quests.firstOrNull { it.level == level } as WeeklyQuestInfo?), state.timeToNextQuest)
        }
    }
}
