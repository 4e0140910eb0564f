/*
 * Links the money box server model with the Redux store in both directions: server updates become
 * Update actions, and store actions become server requests. On load it marks the feature enabled
 * if the init param says so, subscribes the handlers, requests a fresh update, and may flag that
 * the previous box should be shown. Unload removes the subscription keyed by this instance.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

class MoneyBoxModel(
    val gateway: ReduxToModelGateway<TOState>
) : MoneyBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        if (initParam.enabled) {
            gateway.dispatch(MoneyBoxActions.Enable)
        }

        gateway.subscribe(this) {
            add(MoneyBoxActions.RequestUpdate::class) { server.requestUpdate(false) }
            add(MoneyBoxActions.DiscardOpenPreviousMoneyBox::class) { server.discardOpenPreviousMoneyBox() }
            add(MoneyBoxActions.ShowMoneyBox::class) { it ->   server.showMoneyBox(it.reason) }
        }

        // request update after subscribe
        server.requestUpdate(true)

        if (initParam.showPrevious) {
            gateway.dispatch(MoneyBoxActions.SetNeedShowOpenPreviousMoneyBox(true))
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun updated(
        current: MoneyBoxContent?,
        previous: MoneyBoxContent?,
        endTime: Date,
        fullnessPercent: Float
    ) {
        // Both contents may be null and are forwarded as they are, together with the end time and
        // fullness.
        gateway.dispatch(
            MoneyBoxActions.Update(
                current,
                previous,
                endTime,
                fullnessPercent
            )
        )
    }
}
