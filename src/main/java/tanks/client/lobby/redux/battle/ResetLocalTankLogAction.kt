/*
 * Singleton action with no branch in setLocalBattleUserReducer, so that reducer returns the state
 * unchanged.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object ResetLocalTankLogAction : Action
