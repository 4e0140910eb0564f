package tanks.client.lobby.redux

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import com.minofen.redux.ReduxActivity
import com.minofen.redux.ReduxFragment
import com.minofen.redux.Store
import com.minofen.redux.checkStoreThread
import com.minofen.redux.middlewares.thunkMiddleware
import com.minofen.redux.model.ReduxToModelGateway
import com.minofen.redux.model.ReduxToModelGatewayImpl
import tanks.client.lobby.redux.metrics.BattleMetrics
import tanks.client.lobby.redux.metrics.ReduxStatisticsCollector
import tanks.client.lobby.redux.settings.LoadSettings

class LobbyReduxAndroidActivator(val collectStatisticEvents: Boolean = false) : IBundleActivator {

    private val spaceHandler: PlatformHandler by ServiceDelegate("spaces")
    private val uiHandler: PlatformHandler by ServiceDelegate("ui")

    override fun start(osgi: OSGi) {

        checkStoreThread()

        // Model-side work is posted to the "spaces" handler and UI-side work to the "ui" handler.
        val reduxToModelGatewayImpl = ReduxToModelGatewayImpl<TOState>(
                executorInModelThread = { spaceHandler.post(it) },
                executorInUIThread = { uiHandler.post(it) }
        )

        val middleware: Array<(Store<TOState>, (Any) -> Any) -> (Any) -> Any>
                = if (collectStatisticEvents)
            // The statistics collector goes before the thunk middleware, so it sees the state before a
            // thunk (a navigation) changes it; the gateway and thunk middlewares are always present.
            arrayOf(reduxToModelGatewayImpl::middleware, ReduxStatisticsCollector::middleware, ::thunkMiddleware)
        else
            arrayOf(reduxToModelGatewayImpl::middleware, ::thunkMiddleware)

        // a single Redux store is used to access UI and redux from model in all Fragments and Activities
        val store = StoreBuilder.build(middleware)

        // Activities, fragments and OSGi services all get the same store instance.
        ReduxActivity.setStore(store)
        ReduxFragment.setStore(store)
        OSGi.instance.registerService(ReduxToModelGateway::class, reduxToModelGatewayImpl)

        OSGi.instance.registerService(Store::class, store)
        if (collectStatisticEvents) {
            BattleMetrics.collect()
        }
        // Dispatched only after the store is shared and registered.
        store.dispatch(LoadSettings())
    }

}
