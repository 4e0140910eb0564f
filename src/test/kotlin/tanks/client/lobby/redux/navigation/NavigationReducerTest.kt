/*
 * Checks screen navigation through the lobby store, dispatching NavigationActions and
 * DialogActions and reading the screen and dialog state back. setUp registers the handlers and
 * storage before the lobby redux activator starts, then takes the store from OSGi. The tests cover
 * how GoTo builds the back stack, GoTo without history, ResetBackStack, disabling Back, and a Back
 * press closing a dialog. Each test records the first screen before it navigates, because GoBack
 * can return to that screen.
 */
package tanks.client.lobby.redux.navigation

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import alternativa.handler.PlatformHandler
import android.os.Handler
import android.os.Looper
import com.minofen.redux.Store
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

@RunWith(RobolectricTestRunner::class)
class NavigationReducerTest {

    private lateinit var store: Store<TOState>
    /**
     * A getter, so it reads the current screen at each use; a test stores it in start before its
     * first GoTo to keep the first screen.
     */
    private val loader get() = store.state.screen.current

    @Before
    fun setUp() {
        val osgi = OSGi.instance
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "ui")
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        osgi.registerService(StorageService::class, StorageServiceImpl(RuntimeEnvironment.getApplication()))
        LobbyReduxAndroidActivator().start(osgi)
        @Suppress("UNCHECKED_CAST")
        store = osgi.getService(Store::class) as Store<TOState>
    }

    @Test
    fun goToPushesTheLeftScreenAndGoBackReturnsToIt() {
        val start = loader
        // Each GoTo with history pushes the screen being left: start, then Home. This leaves the
        // stack as [start, Home] with LoginByPassword current.
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.LoginByPassword))

        assertEquals(NavigationRoot.Entrance.LoginByPassword, store.state.screen.current)
        assertEquals(listOf(start, NavigationRoot.Lobby.Home), store.state.screen.screenStack)

        // GoBack pops the top of the stack: Home becomes current again and only start is left.
        store.dispatch(NavigationActions.GoBack)

        assertEquals(NavigationRoot.Lobby.Home, store.state.screen.current)
        assertEquals(listOf(start), store.state.screen.screenStack)
    }

    @Test
    fun goToWithoutHistoryAndResetLeaveNothingToGoBackTo() {
        // Without history the screen being left is not pushed, so the stack is still empty
        // afterwards.
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, history = false))
        assertEquals(emptyList<ScreenId>(), store.state.screen.screenStack)

        // This GoTo pushes Home, ResetBackStack clears the stack, and GoBack then has nothing to
        // return to, so ChooseMethod stays current.
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
        store.dispatch(NavigationActions.ResetBackStack)
        store.dispatch(NavigationActions.GoBack)

        assertEquals(NavigationRoot.Entrance.ChooseMethod, store.state.screen.current)
    }

    @Test
    fun goBackIsIgnoredWhileBackIsDisabled() {
        val start = loader
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        // While Back is disabled, GoBack leaves Home current; after EnableBack the same action
        // pops back to start.
        store.dispatch(NavigationActions.DisableBack)
        store.dispatch(NavigationActions.GoBack)
        assertEquals(NavigationRoot.Lobby.Home, store.state.screen.current)

        store.dispatch(NavigationActions.EnableBack)
        store.dispatch(NavigationActions.GoBack)
        assertEquals(start, store.state.screen.current)
    }

    @Test
    fun goBackClosesAnOpenDialogBeforeLeavingTheScreen() {
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        // With a TEXT dialog open, one GoBack only closes the dialog, setting it to NONE; the
        // screen stays on Home.
        store.dispatch(DialogActions.Show(DialogType.TEXT))

        store.dispatch(NavigationActions.GoBack)

        assertEquals(DialogType.NONE, store.state.dialogState.current)
        assertEquals(NavigationRoot.Lobby.Home, store.state.screen.current)
    }
}
