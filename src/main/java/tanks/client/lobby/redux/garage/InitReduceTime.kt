/*
 * Action carrying a cooldown in seconds and a reduce-update interval in minutes.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class InitReduceTime(val cooldownTimeInSec: Int, val timeToReduceUpdateInMin: Int) : Action
