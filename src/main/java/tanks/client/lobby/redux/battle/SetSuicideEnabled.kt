/*
 * Action whose isEnabled flag the reducer stores as suicideEnabled, without touching any other
 * field.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetSuicideEnabled(val isEnabled: Boolean) : Action
