/*
 * Holds the local tank's debug log lines, empty by default.
 */
package tanks.client.lobby.redux.battle

data class DebugBattleLog(val localTankLog: List<String> = emptyList())
