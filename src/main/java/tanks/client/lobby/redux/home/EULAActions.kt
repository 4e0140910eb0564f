/*
 * Persists EULA acceptance under key and mirrors it in Redux state. Accept stores the flag and
 * then dispatches SetAccepted, and Init dispatches it when the stored flag is set.
 */
package tanks.client.lobby.redux.home

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk

object EULAActions {

    private val storage: StorageService by ServiceDelegate(StorageService::class, null)

    @JvmField
    val key = "eula_accepted_v1"

    object SetAccepted : Action
    object Accept : Thunk<Any>({
        storage.storage.putBoolean(key, true)
        it.dispatch(SetAccepted)
    })
    object Reset : Thunk<Any>({
        // Only the stored flag is removed; no action is dispatched.
        storage.storage.remove(key)
    })
    object Init : Thunk<Any>({
        if (storage.storage.getBoolean(key, false)) {
            it.dispatch(SetAccepted)
        }
    })

    fun reduce(action: Any, state: EULA) = when (action) {
        SetAccepted -> state.copy(true)
        else -> state
    }

}
