/*
 * Base activity that keeps a view state mapped from a process-wide store. It subscribes its
 * watcher on create, starts it on resume, stops it on pause and unsubscribes it on destroy.
 * setStore must run before any such activity is created.
 */
package com.minofen.redux

import alternativa.AlternativaLogger
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class ReduxActivity<RSTATE: RState, STORE_STATE>(
    private val mapStoreToReactState: MapStoreToReactState<RSTATE, STORE_STATE>,
) : AppCompatActivity() {

    /**
     * Set in onCreate, so reading state before then throws.
     */
    private lateinit var reduxWatcher: ReduxStateWatcher<RSTATE, STORE_STATE>

    val state: RSTATE
        get() = reduxWatcher.state

    val store: Store<STORE_STATE>
        get() {
            // Because of erasure, this cast is unchecked: a store with another state type is not
            // caught here.
            @Suppress("UNCHECKED_CAST")
            return unsafeStore as Store<STORE_STATE>
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // the saved instance state is not passed on to the superclass
        super.onCreate(null)
        // Any failure here, including an unset store, is logged and then rethrown.
        try {
            reduxWatcher = ReduxStateWatcher(mapStoreToReactState, this::onChange, store)
            store.subscribe(reduxWatcher)
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            throw e
        }
    }

    override fun onResume() {
        super.onResume()
        reduxWatcher.watch()
    }

    override fun onPause() {
        super.onPause()
        reduxWatcher.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        store.unsubscribe(reduxWatcher)
    }

    abstract fun onChange(state: RSTATE, oldState: RSTATE?)

    /**
     * The view is looked up on first access and then cached, so call it only after the layout is
     * set.
     */
    fun <T: View> lazyView(viewId: Int) = lazy { findViewById<T>(viewId) }

    companion object {
        lateinit var unsafeStore: Any
        fun setStore(store: Any) {
            unsafeStore = store
        }
    }
}
