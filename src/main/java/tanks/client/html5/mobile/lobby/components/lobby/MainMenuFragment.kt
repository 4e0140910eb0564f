/*
 * Drives the lobby's side menu from the shared store. The constructor's mapper reduces the store
 * state to a `State` of badge, availability and current-screen flags. Each `MenuElement` ties a
 * menu item either to a screen to navigate to or to a store action. On every state change,
 * `onChange` shows or hides items, sets their badges and moves the slider indicator to the
 * selected item. `menuElements` and the views it holds are built lazily, so they must not be
 * touched before `onViewCreated`.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.minofen.redux.RState
import com.minofen.redux.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tanks.client.android.ui.extension.getLocationOnScreen
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * The mapper ignores the previous state and rebuilds every flag from the store. The shop badge is
 * on for a new item or discount, or while the coin offer is neither bought nor past its banner
 * time. The container badge is on when owned box amounts sum above zero (amounts 0 and 2 give 2),
 * when there are new boxes, or when any container can be bought with the user's shards.
 */
class MainMenuFragment :
        ConnectedFragment<MainMenuFragment.State>({ store, _: State? ->
            val state = store.state

            val firstPurchaseBonus = state.firstPurchaseBonus

            State(
                    screenId = state.screen.current,
                    hasShopNotification = state.home.shopNewItemNotification || state.home.shopDiscountNotification ||
                            (!firstPurchaseBonus.coinPurchased && !firstPurchaseBonus.coinBannerShowTimeExpired),
                    hasMissionsNotification = state.mainQuest.hasChanges ||
                            state.dailyQuests.dailyQuestCompleted ||
                            state.dailyQuests.newDailyQuest ||
                            state.weeklyQuests.weeklyQuestCompleted ||
                            state.weeklyQuests.newWeeklyQuest,
                    hasContainerNotification = state.lootBoxes.lootBoxes.values.sumBy { it.amount } > 0 ||
                            state.lootBoxes.newLootBoxes.isNotEmpty() ||
                            store.state.lootBoxes.canBuyAnyContainerForShards(store.state.user.shards),
                    hasCommunicatorNotification = state.news.unreadNewsCount > 0 || state.chat.hasNotification,
                    isCommunicatorOpened = state.communicator.open,
                    isCommunicatorAvailable = state.lobbyTutorialState.isCommunicatorAvailable(),
                    isShopAvailable = state.lobbyTutorialState.isShopAvailable(),
                    isBattlesAvailable = state.lobbyTutorialState.isBattlesAvailable(),
                    isGarageAvailable = state.lobbyTutorialState.isGarageAvailable(),
                    isQuestsAvailable = state.lobbyTutorialState.isQuestsAvailable(),
                    isContainersAvailable = state.lobbyTutorialState.isContainersAvailable()
            )
        }) {
    // Used to post the slider update to the UI loop, so it runs after `onChange` has returned and
    // the visibility changes have been applied.
    private val uiHandler by ServiceDelegate(PlatformHandler::class, "ui")

    // Indicator that is moved vertically to centre on the selected item. It stays hidden when no
    // item is selected.
    private val slider by lazyView<View>(R.id.targeter)
    // Faded in after the slider finishes moving.
    private val highlight by lazyView<View>(R.id.highlight)
    private val homeItem by lazyView<MainMenuItem>(R.id.mm_home)
    private val shopItem by lazyView<MainMenuItem>(R.id.mm_shop)
    private val battleModesItem by lazyView<MainMenuItem>(R.id.mm_battle_modes)
    private val garageItem by lazyView<MainMenuItem>(R.id.mm_garage)
    private val questsItem by lazyView<MainMenuItem>(R.id.mm_quests)
    private val containersItem by lazyView<MainMenuItem>(R.id.mm_containers)
    private val communicatorItem by lazyView<MainMenuItem>(R.id.mm_communicator)
    private val settingsItem by lazyView<MainMenuItem>(R.id.mm_settings)

    // Minimum gap, in milliseconds, between two accepted clicks.
    private val CLICK_DELAY = 200L

    // This is set before the block check, so a click rejected by the overlay still restarts the
    // debounce window.
    var lastClickTimeStamp: Long = 0
    // Holds whether the communicator was open when a screen item was clicked. If that click
    // becomes a back step, the communicator is reopened afterwards. `onBackButtonPressed` clears
    // it on every path.
    @Suppress("MemberVisibilityCanBePrivate")
    var openCommunicatorOnBack = false

    // The communicator element has only an action; every other element has only a screen. The list
    // is lazy because its items are views that exist only after inflation.
    private val menuElements by lazy {
        listOf(
                MenuElement(homeItem, NavigationRoot.Lobby.Home),
                MenuElement(shopItem, NavigationRoot.Shop()),
                MenuElement(battleModesItem, NavigationRoot.Lobby.Battles()),
                MenuElement(garageItem, NavigationRoot.Garage()),
                MenuElement(questsItem, NavigationRoot.Lobby.Quests()),
                MenuElement(containersItem, NavigationRoot.Lobby.LootBoxes.LootBoxItems()),
                MenuElement(communicatorItem, action = { store -> store.dispatch(CommunicatorActions.Toggle) }),
                MenuElement(settingsItem, NavigationRoot.Lobby.Settings)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        for (menuElement in menuElements) {
            menuElement.item.setOnClickListener {
                if (!isCanClick()) return@setOnClickListener
                // The action runs before any navigation, so the communicator toggles even though
                // its element has no screen.
                menuElement.action?.invoke(store)

                menuElement.screenId?.let {
                    // The flag is captured before any dispatch below closes the communicator.
                    openCommunicatorOnBack = state.isCommunicatorOpened
                    // The match is by class, so screens of the same type with different arguments
                    // count as the current screen. Tapping the current screen's item acts as back.
                    if (it::class.java.isInstance(state.screenId)) {
                        onBackButtonPressed()
                    } else {
                        // The communicator is closed first so it does not stay over the newly
                        // opened screen.
                        if (state.isCommunicatorOpened) store.dispatch(CommunicatorActions.Close)
                        store.dispatch(NavigationActions.GoTo(it))
                    }
                }
            }
        }

        // Positions and heights are only known after the first layout. The listener removes
        // itself, so it runs once; a view destroyed before its first layout has no buttons to place.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getView() != null) updateCategoryButtons()
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Refreshes the new-loot-box list half a second after the view is created, on the main
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            store.dispatch(ContainerActions.UpdateNewLootBoxes)
        }
    }

    // Debounces clicks and ignores them while the menu block overlay is shown
    private fun isCanClick(): Boolean {
        // Example: with the last accepted click at 1000 ms, a click at 1150 ms is rejected (gap
        // 150 is under 200), while one at 1250 ms is accepted.
        val currentTimeStamp = currentTimeMillis()
        if (currentTimeStamp - lastClickTimeStamp < CLICK_DELAY) {
            return false
        }
        lastClickTimeStamp = currentTimeStamp

        val activity = lifecycleActivity
        val blockView = activity?.findViewById<View?>(R.id.block_main_menu)

        // `isShown` also requires every ancestor to be visible. With no activity or no block view,
        // clicks are allowed.
        val blocked = activity != null && blockView != null && blockView.isShown
        return !blocked
    }

    private fun onBackButtonPressed() {
        // Branches are checked in order. An open communicator is closed first. With an empty
        // screen stack, navigation goes Home. Otherwise navigation steps back and the communicator
        // reopens if it was open at click time.
        when {
            state.isCommunicatorOpened -> store.dispatch(CommunicatorActions.Close)
            store.state.screen.screenStack.isEmpty() -> store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
            else -> {
                store.dispatch(NavigationActions.GoBack)
                if (openCommunicatorOnBack) store.dispatch(CommunicatorActions.Open)
            }
        }
        openCommunicatorOnBack = false
    }

    // `oldState` is unused. Every call reruns all three updates in full.
    override fun onChange(state: State, oldState: State?) {
        uiHandler.post { updateCategoryButtons() }
        updateMenuItemsVisibility()
        updateMenuItemNotifications()
    }

    private fun updateMenuItemsVisibility() {
        shopItem.visible(state.isShopAvailable)
        battleModesItem.visible(state.isBattlesAvailable)
        garageItem.visible(state.isGarageAvailable)
        questsItem.visible(state.isQuestsAvailable)
        containersItem.visible(state.isContainersAvailable)
        communicatorItem.visible(state.isCommunicatorAvailable)
    }

    private fun updateMenuItemNotifications() {
        shopItem.setHasNotification(state.hasShopNotification)
        questsItem.setHasNotification(state.hasMissionsNotification)
        containersItem.setHasNotification(state.hasContainerNotification)
        communicatorItem.setHasNotification(state.hasCommunicatorNotification)
    }

    // Hides the slider, then for the selected item slides it to centre on the item and fades the
    // highlight in. Every item's selected state is refreshed as well.
    private fun updateCategoryButtons() {
        slider.hide()
        for (menuElement in menuElements) {
            val selected = isSelected(menuElement)
            val item = menuElement.item

            if (selected) {
                // The target is the item's screen Y minus half the slider height plus half the
                // item height. Example: an item at y=400 with height 100 and a slider of height 60
                // gives 400 − 30 + 50 = 420.
                val direction = item.getLocationOnScreen()[1] - slider.height / 2 + item.height / 2

                val animatorSet = AnimatorSet()

                // The highlight is reset to transparent so it fades in only after the 150 ms
                // slide, over 100 ms.
                highlight.alpha = 0f
                animatorSet.playSequentially(
                        ObjectAnimator
                                .ofFloat(slider, View.TRANSLATION_Y, direction.toFloat())
                                .setDuration(150),
                        ObjectAnimator.ofFloat(highlight, View.ALPHA, 1f)
                                .setDuration(100)
                )

                animatorSet.start()

                slider.show()
            }

            item.setItemSelected(selected)
            item.isSelected = selected
            // Home is disabled while selected, so tapping it there does nothing. Other selected
            // items stay clickable and act as back.
            if (menuElement.screenId is NavigationRoot.Lobby.Home) {
                item.isEnabled = !selected
            }
        }
    }

    private fun isSelected(menuElement: MenuElement): Boolean {
        // An open communicator overrides the screen: only the communicator item counts as
        // selected.
        if (state.isCommunicatorOpened) return menuElement.item == communicatorItem
        // Elements without a screen, such as the communicator, are never selected this way.
        return menuElement.screenId?.let { it::class.java.isInstance(state.screenId) } ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Produced by the constructor's mapper. The `is…Available` flags drive item visibility, and
    // the `has…` flags drive item badges.
    data class State(
            val screenId: ScreenId,
            val hasMissionsNotification: Boolean,
            val hasShopNotification: Boolean,
            val hasContainerNotification: Boolean,
            val hasCommunicatorNotification: Boolean,
            val isCommunicatorOpened: Boolean,
            val isCommunicatorAvailable: Boolean,
            val isShopAvailable: Boolean,
            val isBattlesAvailable: Boolean,
            val isGarageAvailable: Boolean,
            val isQuestsAvailable: Boolean,
            val isContainersAvailable: Boolean
    ) : RState

    // With both `screenId` and `action` null, a click only passes the debounce check. With both
    // set, the action would run before navigation.
    data class MenuElement(
            val item: MainMenuItem,
            val screenId: ScreenId? = null,
            val action: ((store: Store<TOState>) -> Unit)? = null
    )
}
