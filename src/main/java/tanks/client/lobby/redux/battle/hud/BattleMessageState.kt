/*
 * Holds at most one battle message; null initially and after a reset.
 */
package tanks.client.lobby.redux.battle.hud

data class BattleMessageState(val message: BattleMessage? = null)
