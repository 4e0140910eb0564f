/*
 * Action carrying one integer count, with no bounds set by the class itself.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

class SetGoldBoxesCount(val count: Int) : Action
