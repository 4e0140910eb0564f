/*
 * Action whose map replaces the partner params entirely instead of merging.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class SetPartnerParameters(val params: Map<String, String>) : Action
