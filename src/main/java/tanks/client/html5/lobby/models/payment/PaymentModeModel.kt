/*
 * Payment mode model that only holds a Redux store gateway given at construction.
 */
package tanks.client.html5.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.modes.PaymentModeModelBase
import tanks.client.lobby.redux.TOState

class PaymentModeModel(val gateway: ReduxToModelGateway<TOState>) : PaymentModeModelBase() {
}
