/*
 * Action carrying a cooldown length in whole seconds, held as an Int.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class SetCooldownTime(val cooldownTimeInSec: Int) : Action
