/*
 * Immutable holder of the action log list, which is empty by default.
 */
package tanks.client.lobby.redux.battle.hud

data class TankActionLogsState(val logs: List<TankActionLog> = emptyList())
