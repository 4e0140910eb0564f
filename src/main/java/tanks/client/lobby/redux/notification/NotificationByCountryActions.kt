/*
 * Reduces country notification actions: Init stores the three messages and keeps the shown flag as
 * it was, while HomeScreenDialogShown sets that flag to true. Init is also a thunk whose body
 * picks the next step using the store.
 */
package tanks.client.lobby.redux.notification

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk

object NotificationByCountryActions {

    fun reduce(action: Any, state: NotificationByCountry): NotificationByCountry {
        return when(action){
            is Init -> state.copy(
                    disableRegistrationMessage = action.disableRegistrationMessage,
                    disableShopMessage = action.disableShopMessage,
                    homeScreenMessage = action.homeScreenMessage
            )
            is HomeScreenDialogShown -> state.copy(
                    homeScreenDialogShown = true
            )
            else -> state
        }
    }

    /**
     * Shared by every Init; each Init carrying a registration message replaces any earlier
     * watcher.
     */
    var showNotificationWatcher: ShowNotificationWatcher? = null

    /**
     * With no registration message, the thunk marks the home-screen dialog as shown at once
     * instead of creating a watcher.
     */
    data class Init(val disableRegistrationMessage: String? = null,
                    val disableShopMessage: String? = null,
                    val homeScreenMessage: String? = null
    ) : Thunk<Unit>({ store ->
        if (disableRegistrationMessage != null) showNotificationWatcher = ShowNotificationWatcher(store) else store.dispatch(HomeScreenDialogShown)
    })

    object HomeScreenDialogShown : Action

}
