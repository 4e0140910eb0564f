/*
 * Shows a fragment only once its data is ready. The load is started once, and if the data is not
 * loaded yet a LobbyLoaderFragment stands in while doLoad re-checks every 100 ms on the "ui"
 * platform handler. The wait ends by showing the fragment once the data is loaded and canShow
 * accepts the store's current screen.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import androidx.fragment.app.Fragment
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.system.LobbyLoaderFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.ScreenId

class FragmentDataLoader(
    val store: Store<TOState>,
    val show: (Fragment) -> Unit
) {

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    fun loadDataAndShowFragment(
        fragment: Fragment,
        loadData: () -> Unit,
        isLoadedFunction: () -> Boolean,
        canShow: (screen: ScreenId) -> Boolean
    ) {
        loadData()
        if (isLoadedFunction()) {
            show(fragment)
        } else {
            show(LobbyLoaderFragment())
            doLoad(fragment, loadData, isLoadedFunction, canShow)
        }
    }

    private fun doLoad(
        fragment: Fragment,
        loadData: () -> Unit,
        isLoadedFunction: () -> Boolean,
        canShow: (screen: ScreenId) -> Boolean
    ) {
        // canShow is checked on every poll, so the fragment is not shown while a different screen
        // is current.
        if (isLoadedFunction() && canShow(store.state.screen.current)) {
            show(fragment)
        } else {
            uiHandler.postDelayed(HandlerTask { doLoad(fragment, loadData, isLoadedFunction, canShow) }, 100)
        }
    }
}
