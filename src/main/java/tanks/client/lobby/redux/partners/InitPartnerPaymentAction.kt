/*
 * Redux action whose only payload is a no-argument callback for partner payments.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

data class InitPartnerPaymentAction(val action: () -> Unit): Action
