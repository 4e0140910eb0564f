/*
 * Redux action whose only payload is a uid string for finishing partner registration.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class FinishPartnerRegistration(val uid: String): Action
