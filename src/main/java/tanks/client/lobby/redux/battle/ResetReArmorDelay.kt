/*
 * Singleton action that the reducer turns into reArmorDelayInMs = 0, the field's default.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object ResetReArmorDelay : Action
