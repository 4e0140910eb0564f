/*
 * Action whose flag the partners reducer copies into isPartnerReady.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class SetPartnerReady(val isReady: Boolean) : Action
