/*
 * Hosts the quests screen, with a menu container above and a content container that holds either
 * the challenge view or the main quest list. The selector derives State from the store's current
 * category id. On each change the menu is added again and the content is chosen; for main quests a
 * load is dispatched and a Watcher waits until the store reports the main quest state loaded. A
 * loader view is shown on each change and hidden one second after content is placed, except during
 * the lobby tutorial, when it stays hidden. onDestroy cancels any pending hide job and watcher.
 */
package tanks.client.html5.mobile.lobby.components.quests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.minofen.redux.RState
import com.minofen.redux.Store

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.challenge.ChallengeQuestFragment
import tanks.client.html5.mobile.lobby.components.quests.main.MainQuestsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.watch.Watcher

class QuestsFragment : ConnectedFragment<QuestsFragment.State>({ store: Store<TOState>, _: State? ->
    val currentCategoryId = store.state.quests.currentCategoryId
    /**
     * A null id gives a null category, which onChange treats as the main quest list unless the
     * challenge section is open.
     */
    val data =
        if (currentCategoryId == null) null else store.state.questCategories.getCategory(currentCategoryId)
    State(data)
}) {

    // Pending loader-hide coroutine; each delayedHideLoader call cancels the previous one, so only
    // the latest one hides the loader.
    private var delayShow : Job? = null

    // Watcher for the current main-quest load; it is stopped before a new load starts and in
    // onDestroy, so an earlier load cannot add a fragment later.
    private var watcher : Watcher? = null

    private val loader: View by lazyView(R.id.loader)

    // Read from the store on each access, so it follows the tutorial state at the moment of the
    // call.
    private val showLoader: Boolean get() = !store.state.lobbyTutorialState.isTutorialInProgress()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quests_base, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!showLoader) loader.nonDisplay()
        store.dispatch(QuestCategoriesActions.RequestQuestCategoriesStatistic(true))
    }

    override fun onChange(state: State, oldState: State?) {
        if (showLoader) loader.show()
        // The menu fragment is replaced on every state change, so it is rebuilt from the newest
        // store state.
        replace(R.id.menu_container, QuestsMenuFragment())

        val current = store.state.screen.current
        // Null when the current screen is not the lobby quests route.
        val section = (current as? NavigationRoot.Lobby.Quests)?.section

        if (state.currentCategory == null && section == QuestsCategory.CHALLENGE) {
            // no category selected but the challenge section is open: clear the selection and show the challenge fragment
            store.dispatch(QuestsActions.SelectCategory(null))
            addFragment(ChallengeQuestFragment())
            return
        }

        // The menu's challenge category shows the challenge too, and stays selected.
        if (state.currentCategory?.type == QuestCategoryTypeEnum.CHALLENGE) {
            addFragment(ChallengeQuestFragment())
            return
        }

        // No category selected (the main menu's Missions, the lobby tutorial, a route to the MAIN
        // section): the server's own list, which MainQuestsFragment titles with the first category.
        loadAndShowMainQuest(state.currentCategory?.id)
    }

    private fun loadAndShowMainQuest(categoryId: Long?) {
        watcher?.stop()
        store.dispatch(MainQuestsAction.LoadQuests(categoryId))
        // Adds the main quest fragment once the store's loaded flag for main quests is true.
        watcher = Watcher({ store.state.mainQuest.isLoaded }, { addFragment(MainQuestsFragment()) })
        watcher?.watch()
    }

    private fun addFragment(fragment: Fragment) {
        if (showLoader) delayedHideLoader()
        replace(R.id.content_container, fragment)
    }

    private fun delayedHideLoader() {
        delayShow?.cancel()
        // Runs on the main dispatcher because it touches the loader view; with DELAY_QUEST_SHOW at
        // 1000 ms, the loader stays visible for one second after the content is replaced.
        delayShow = GlobalScope.launch(Dispatchers.Main) {
            delay(DELAY_QUEST_SHOW)
            loader.nonDisplay()
        }
    }

    override fun onDestroy() {
        delayShow?.cancel()
        watcher?.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(val currentCategory: QuestCategoryData?) : RState

    companion object {
        const val DELAY_QUEST_SHOW = 1000L
    }
}
