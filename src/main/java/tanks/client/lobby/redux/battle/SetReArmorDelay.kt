/*
 * Action whose delayInMs the reducer copies unchanged into reArmorDelayInMs.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetReArmorDelay(val delayInMs: Long) : Action
