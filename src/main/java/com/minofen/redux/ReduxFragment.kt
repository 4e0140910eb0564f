/*
 * Base fragment that maps a process-wide store to its own view state. Its watcher stays subscribed
 * from onCreate to onDestroy and watches only between onResume and onPause.
 */
package com.minofen.redux

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class ReduxFragment<RSTATE: RState, STORE_STATE>(
    mapStoreToReactState: MapStoreToReactState<RSTATE, STORE_STATE>,
) : Fragment() {

    /**
     * This watcher is built during construction and reads the store, so setStore must be called
     * before any such fragment is instantiated.
     */
    private val reduxWatcher: ReduxStateWatcher<RSTATE, STORE_STATE> = ReduxStateWatcher(
        mapStoreToReactState,
        this::onChange,
        store
    )

    val state: RSTATE
        get() = reduxWatcher.state

    val store: Store<STORE_STATE>
        get() {
            @Suppress("UNCHECKED_CAST")
            return unsafeStore as Store<STORE_STATE>
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store.subscribe(reduxWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        reduxWatcher.stop()
        store.unsubscribe(reduxWatcher)
    }

    override fun onPause() {
        super.onPause()
        reduxWatcher.stop()
    }

    override fun onResume() {
        super.onResume()
        reduxWatcher.watch()
    }

    abstract fun onChange(state: RSTATE, oldState: RSTATE?)

    /**
     * The activity this fragment is attached to, or null while detached.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    /**
     * Not thread-safe, and the first lookup is cached for the fragment's lifetime, so use it only
     * once the view exists.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: View> lazyView(@IdRes viewId: Int) = lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<T>(viewId) as T }
    fun <T: View?> lazyViewNullable(@IdRes viewId: Int) = lazy(LazyThreadSafetyMode.NONE) { view?.findViewById<T?>(viewId) }


    /**
     * This store field is separate from ReduxActivity's, so each class needs its own setStore
     * call.
     */
    companion object {
        lateinit var unsafeStore: Any
        fun setStore(store: Any) {
            unsafeStore = store
        }
    }
}
