/*
 * Defines the actions that feed the battle action log and a reducer that turns each into a new
 * TankActionLogsState. reduce matches the action's type, builds a TankActionLog from it and passes
 * that with the current list to updateLogs, which returns a fresh list capped to a short window.
 * Reset returns an empty state, and any other action returns the given state unchanged. The
 * incoming list is never modified, since the new list goes into a copy of the state.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

import projects.tanks.multiplatform.battlefield.types.DamageType

object TankDestroyLogsActions {
  object Reset : Action

  data class OnKilled(
    val killer: Long,
    val destroyed: Long,
    val damageType: DamageType
  ) : Action

  /**
   * These actions carry one id, which the reducer stores as both killer and destroyed.
   */
  data class OnSuicide(val destroyed: Long) : Action
  data class OnChangeEquipment(val destroyed: Long) : Action
  data class OnJoinTheBattle(val user: Long) : Action
  data class OnLeaveTheBattle(val user: Long) : Action


  fun reduce(action: Any, state: TankActionLogsState): TankActionLogsState {
    when (action) {
      is Reset -> return TankActionLogsState()
      is OnKilled -> return state.copy(
        logs =
        updateLogs(
          TankActionLog(
            action.killer,
            action.destroyed,
            action.damageType,
            ActionLogType.KILL
          ), state.logs
        )
      )

      is OnSuicide -> return state.copy(
        logs = updateLogs(
          TankActionLog(
            action.destroyed,
            action.destroyed,
            type = ActionLogType.SUICIDE
          ), state.logs
        )
      )

      is OnChangeEquipment -> return state.copy(
        logs = updateLogs(
          TankActionLog(
            action.destroyed,
            action.destroyed,
            type = ActionLogType.CHANGE_EQUIPMENT
          ), state.logs
        )
      )

      is OnJoinTheBattle -> return state.copy(
        logs = updateLogs(
          TankActionLog(
            action.user,
            action.user, type = ActionLogType.JOIN_THE_BATTLE
          ), state.logs
        )
      )

      is OnLeaveTheBattle -> return state.copy(
        logs = updateLogs(
          TankActionLog(
            action.user,
            action.user, type = ActionLogType.LEAVE_THE_BATTLE
          ), state.logs
        )
      )

      else -> return state
    }
  }

  // Appends the new log, dropping the oldest one once more than four are kept
  private fun updateLogs(
    tankActionLog: TankActionLog,
    currentLogs: List<TankActionLog>
  ): ArrayList<TankActionLog> {
    val updateLog = ArrayList<TankActionLog>()
    // With five logs the start index is 1, so four are copied and the new one brings the count
    // back to five; with four or fewer, nothing is dropped.
    val startIndex = if (currentLogs.size > 4) 1 else 0
    for (i in startIndex until currentLogs.size) {
      updateLog.add(currentLogs[i])
    }
    updateLog.add(tankActionLog)
    return updateLog
  }
}
