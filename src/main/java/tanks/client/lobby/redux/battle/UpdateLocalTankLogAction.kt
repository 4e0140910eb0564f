package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

/**
 * One line of the local tank's debug log.
 */
data class UpdateLocalTankLogAction(val message: String) : Action
