/*
 * Action setting partnerId; leaving out failedRedirectUrl resets that field to null.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class SetPartnerId(val partnerId: String, val failedRedirectUrl : String? = null) : Action
