/*
 * Reduces the debug log actions: an update adds a timestamped message, a reset empties the log,
 * and other actions pass through unchanged.
 */
@file:JvmName("DebugBattleLogKt")

package tanks.client.lobby.redux.battle

import alternativa.utils.timer

fun debugBattleLogReducer(action: Any, debugBattleLog: DebugBattleLog): DebugBattleLog {
    var debugLog = debugBattleLog
    when (action) {
        is UpdateLocalTankLogAction -> {
            // For example, a timer of 12340 gives the prefix "[12.34]".
            val time = timer / 1000.0
            val msg = "[${"%.2f".format(time)}] ${action.message}"
            // Trimming happens before appending, so the log holds at most 31 lines: 30 kept plus
            // the new one.
            debugLog = debugBattleLog.copy(localTankLog = trimToSize(debugBattleLog.localTankLog, 30) + msg)
        }
        is ResetLocalTankLogAction -> debugLog = debugBattleLog.copy(localTankLog = emptyList())
    }
    return debugLog
}

fun trimToSize(currentMessages: List<String>, size: Int): List<String> {
    return if (currentMessages.size > size) currentMessages.subList(currentMessages.size - size, currentMessages.size) else currentMessages
}
