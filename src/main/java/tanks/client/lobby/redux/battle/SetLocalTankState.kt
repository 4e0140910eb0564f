/*
 * Action that sets localTankIsActive. When it is false, the reducer also clears suicideInProgress.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetLocalTankState(val isActive: Boolean) : Action
