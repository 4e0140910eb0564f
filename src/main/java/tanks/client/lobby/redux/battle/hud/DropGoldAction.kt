/*
 * Singleton action with no data, so every dispatch uses the same instance.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

object DropGoldAction : Action
