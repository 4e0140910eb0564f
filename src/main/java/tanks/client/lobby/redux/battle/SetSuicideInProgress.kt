/*
 * Action whose value the reducer stores as suicideInProgress, whatever localTankIsActive currently
 * holds.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetSuicideInProgress(val suicideInProgress: Boolean) : Action
