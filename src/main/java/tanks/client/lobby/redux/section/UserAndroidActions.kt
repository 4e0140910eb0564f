/*
 * Converts a premium duration in seconds into an absolute expiration time stored via
 * SetPremiumExpirationTime, then posts a delayed task on the "ui" platform handler that dispatches
 * UpdatePremium with the current time once that duration elapses.
 */
package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.user.UserActions

object UserAndroidActions {

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    data class SetPremiumRemainingSeconds(val seconds: Int) : Thunk<Unit>({ store ->
        val premiumExpTime = seconds * 1000L
        val startTime = System.currentTimeMillis()
        val endTime = startTime + premiumExpTime
        store.dispatch(UserActions.SetPremiumExpirationTime(endTime, startTime))
        handler.postDelayed(HandlerTask {
            store.dispatch(UserActions.UpdatePremium(System.currentTimeMillis()))
        }, premiumExpTime)
    })
}
