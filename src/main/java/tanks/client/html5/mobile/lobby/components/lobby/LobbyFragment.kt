/*
 * Hosts the lobby screens as child fragments, switching them from the store's current screen and
 * driving the lobby background music. The constructor lambda selects the screen, dialog type and
 * purchase dialog state from the store. onChange compares each selection with the previous one, so
 * content is replaced only when the screen changes. Shop and Garage go through FragmentDataLoader,
 * which shows a loader first and calls setContent later itself. Lobby music stops on pause, on
 * destroy and while an announcement dialog is open, and starts on resume and when that dialog
 * closes.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.GarageFragment
import tanks.client.html5.mobile.lobby.components.home.HomeFragment
import tanks.client.html5.mobile.lobby.components.lootboxes.LootBoxesFragment
import tanks.client.html5.mobile.lobby.components.matchmaking.BattlesFragment
import tanks.client.html5.mobile.lobby.components.quests.QuestsFragment
import tanks.client.html5.mobile.lobby.components.quests.beginner.BeginnerQuestFragment
import tanks.client.html5.mobile.lobby.components.settings.SettingsFragment
import tanks.client.html5.mobile.lobby.components.shop.ShopFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.PurchaseDialogState
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.shop.InitShopBilling

class LobbyFragment : ConnectedFragment<LobbyFragment.State>({ store: Store<TOState>, _: LobbyFragment.State? ->
    LobbyFragment.State(
        store.state.screen.current,
        store.state.dialogState.current,
        store.state.purchaseDialogState
    )
}) {

    data class State(
        val screen: ScreenId,
        val dialogType: DialogType,
        val purchaseDialogState: PurchaseDialogState
    ) :
        RState

    // setContent is the loader's show callback, so delayed and loader fragments pass the same
    // isAdded check as direct switches.
    internal val fragmentDataLoader = FragmentDataLoader(store, ::setContent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dispatched on every view creation, so back navigation and the lobby background are set
        // again whenever this view is rebuilt.
        store.dispatch(NavigationActions.EnableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.lobby_background))
        return inflater.inflate(R.layout.lobby_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        val oldScreen = oldState?.screen
        // A Lobby Garage screen is not shown here. It is turned into a GoTo for the root Garage
        // screen, and no content is set for this state. Any screen change that this causes is
        // handled by a later onChange.
        if (state.screen is NavigationRoot.Lobby.Garage) {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage()))
        } else if (state.screen != oldScreen) {
            switchScreen(state, oldScreen)
        }
        // Both checks fire only on a transition. Another dialog type changing to ANNOUNCEMENT
        // stops the music once, and ANNOUNCEMENT staying ANNOUNCEMENT does nothing. On the first
        // call (oldState null), an open announcement stops the music, and the start branch cannot
        // fire.
        if (state.dialogType == DialogType.ANNOUNCEMENT && oldState?.dialogType != DialogType.ANNOUNCEMENT) {
            BackgroundSounds.get(BackgroundSoundType.LOBBY).stop(false)
        }
        if (state.dialogType != DialogType.ANNOUNCEMENT && (oldState?.dialogType ?: null) == DialogType.ANNOUNCEMENT) {
            BackgroundSounds.get(BackgroundSoundType.LOBBY).start()
        }
    }

    private fun switchScreen(
        state: State,
        oldScreen: ScreenId?
    ) {
        when (state.screen) {
            NavigationRoot.Lobby.Home -> {
                setContent(HomeFragment())
            }
            NavigationRoot.Lobby.Settings -> {
                setContent(SettingsFragment())
            }
            is NavigationRoot.Lobby.Battles -> {
                setContent(BattlesFragment())
            }
            is NavigationRoot.Lobby.Quests -> {
                setContent(QuestsFragment())
            }
            NavigationRoot.Lobby.BeginnerQuest -> {
                setContent(BeginnerQuestFragment())
            }
            is NavigationRoot.Garage -> {
                switchToGarage(oldScreen)
            }
            is NavigationRoot.Shop -> {
                // Moving between two Shop screen values keeps the shown fragment and does not
                // dispatch InitShopBilling again.
                if (oldScreen !is NavigationRoot.Shop) {
                    fragmentDataLoader.loadDataAndShowFragment(
                        ShopFragment(),
                        { store.dispatch(InitShopBilling) },
                        { store.state.shop.isLoaded },
                        { it is NavigationRoot.Shop }
                    )
                }
            }
            is NavigationRoot.Lobby.LootBoxes -> {
                if (oldScreen !is NavigationRoot.Lobby.LootBoxes) {
                    setContent(LootBoxesFragment())
                }
            }
        }
    }

    internal fun setContent(fragment: Fragment) {
        // childFragmentManager is unusable while the fragment is not attached. A switch that
        // arrives then, including one from the loader's delayed poll, is dropped.
        if (isAdded) {
            childFragmentManager.beginTransaction()
                .replace(R.id.lobby_fragment_container, fragment)
                .commit()
        }
    }

    private fun switchToGarage(oldScreen: ScreenId?) {
        // Same guard as Shop: moving between Garage screen values keeps the current content and
        // does not request the garage items again.
        if (oldScreen !is NavigationRoot.Garage) {
            fragmentDataLoader.loadDataAndShowFragment(
                GarageFragment(),
                { store.dispatch(LoadGarageItemsRequest()) },
                { store.state.garage.isLoaded },
                { it is NavigationRoot.Garage }
            )

        }
    }

    // Music follows the fragment lifecycle. onResume starts it even if an announcement dialog had
    // stopped it in onChange.
    override fun onPause() {
        super.onPause()
        BackgroundSounds.get(BackgroundSoundType.LOBBY).stop(false)
    }

    override fun onResume() {
        super.onResume()
        BackgroundSounds.get(BackgroundSoundType.LOBBY).start()
    }

    override fun onDestroy() {
        BackgroundSounds.get(BackgroundSoundType.LOBBY).stop(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
