/*
 * Shows the daily quests screen by giving PeriodicQuestsFragment a selector that builds a State
 * from the store: quests sorted by level, the time until a new quest, crystals, rank and whether
 * video ads are enabled. On each state update, the view for each level is cast to
 * DailyPeriodicQuestInfo and refreshed from that State. The same views are torn down in onDestroy.
 */
package tanks.client.html5.mobile.lobby.components.quests.daily

import android.graphics.Color
import android.os.Bundle
import android.view.View

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.PeriodicQuestsFragment
import tanks.client.lobby.redux.quests.DailyQuestAction

class DailyQuestsFragment : PeriodicQuestsFragment(
        { store, _ ->
            State(
                    isQuestsLoaded = store.state.dailyQuests.isDailyQuestsLoaded,
                    quests = store.state.dailyQuests.quests.sortedBy { it.level.ordinal },
                    timeToNextQuest = store.state.dailyQuests.timeGenerateNewQuest,
                    crystals = store.state.user.crystals,
                    rank = store.state.user.rank,
                    isVideoAdsEnabled = store.state.videoAdvertisement.isEnabled(),
                    rewardGivenQuestId = store.state.dailyQuests.rewardGivenQuestId
            )
        }
) {

    // @JvmField exposes the color as a plain field with no getter; it is parsed once per fragment
    // instance.
    @JvmField
    val TITLE_COLOR = Color.parseColor("#78f73a")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Dispatched each time the activity is created, right after the base setup.
        store.dispatch(DailyQuestAction.HideNewDailyQuest)

        header.text = localeService.getText(R.string.quests_daily_title)
        header.setTextColor(TITLE_COLOR)
    }

    override fun createQuestInfo(): View {
        return DailyPeriodicQuestInfo(requireContext())
    }

    override fun updateQuest(state: State) {
        levelToView.forEach { (level, view) ->

            val value = view as DailyPeriodicQuestInfo
            // A level with no matching quest passes null to update. If two quests share a level,
            // only the first one in the sorted list is shown.
            val questInfo = state.quests.firstOrNull { it.level == level } as DailyQuestInfo?
            value.update(questInfo, state.crystals, state.timeToNextQuest, state.isVideoAdsEnabled)

        }
    }

    override fun onDestroy() {
        levelToView.forEach { (_, view) ->
            (view as DailyPeriodicQuestInfo).onDestroy()
        }
        // Each quest view is torn down before the base fragment's own onDestroy runs.
        super.onDestroy()
    }

}
