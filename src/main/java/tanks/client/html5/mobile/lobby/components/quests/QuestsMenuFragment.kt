/*
 * Builds the bottom menu of quest categories and keeps its selection in step with the store. The
 * selector gathers the available categories, the selected id, whether the ordinary challenge has
 * not yet ended, and notifier flags for main, daily and weekly quests. The menu is filled lazily
 * on first use, with one item per category keyed by its id. Clicking an item dispatches
 * SelectCategory with that id.
 */
package tanks.client.html5.mobile.lobby.components.quests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum

import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.QuestsActions

class QuestsMenuFragment : ConnectedFragment<QuestsMenuFragment.State>({ store: Store<TOState>, _: State? ->
    val dailyQuests = store.state.dailyQuests
    val weeklyQuests = store.state.weeklyQuests

    State(
        categories = store.state.questCategories.getAvailableCategories(),
        currentCategoryId = store.state.quests.currentCategoryId,
        isChallengeActive = store.state.challenges.getChallenge(BattlePassFlavorEnum.ORDINARY).endTime > System.currentTimeMillis(),
        mainQuestNotifier = store.state.mainQuest.hasChanges,
        dailyQuestNotifier = dailyQuests.dailyQuestCompleted ||  dailyQuests.newDailyQuest,
        weeklyQuestNotifier = weeklyQuests.weeklyQuestCompleted ||  weeklyQuests.newWeeklyQuest
    )
}) {

    // Built on first access from onChange, so its items come from the categories in the state at
    // that moment; later category changes add no items to this instance.
    private val bottomMenu: BottomMenu<Long> by lazy { createAndInitBottomMenu() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.quests_menu, container, false)

    private fun createAndInitBottomMenu(): BottomMenu<Long> {
        val menu = requireView().findViewById<BottomMenu<Long>>(R.id.quests_bottom_menu)
        for (cat in state.categories) {
            addMenuItem(menu, cat)
        }
        return menu
    }

    private fun addMenuItem(menu: BottomMenu<Long>, questCategoryData: QuestCategoryData) {
        val onClick = {
            store.dispatch(QuestsActions.SelectCategory(questCategoryData.id))
        }
        // A challenge item gets a click handler only if the challenge was active when the item was
        // added.
        val onClickIfActive = if (questCategoryData.type == QuestCategoryTypeEnum.CHALLENGE) {
            if (state.isChallengeActive) onClick else null //if challenge is not active, therefore there is no on click listener
        } else {
            onClick
        }

        menu.addItem(
            questCategoryData.id,
            questCategoryData.name,
            onClickIfActive
        )
    }

    override fun onChange(state: State, oldState: QuestsMenuFragment.State?) {
        // With no category selected, -1 is passed so the menu always receives a non-null key.
        bottomMenu.selectItem(state.currentCategoryId ?: -1L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        val categories: List<QuestCategoryData>,
        val currentCategoryId: Long?,
        val isChallengeActive: Boolean,
        val mainQuestNotifier : Boolean,
        val dailyQuestNotifier : Boolean,
        val weeklyQuestNotifier : Boolean
    ) : RState
}
