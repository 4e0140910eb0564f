/*
 * Action whose map replaces loginParams wholesale in the partners reducer.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class SetLoginParams(val params: Map<String, String>) : Action
