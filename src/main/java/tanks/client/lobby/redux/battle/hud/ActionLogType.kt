/*
 * Five constants naming kinds of action-log entry in the hud package.
 */
package tanks.client.lobby.redux.battle.hud

enum class ActionLogType {
        KILL,
        CHANGE_EQUIPMENT,
        SUICIDE,
        JOIN_THE_BATTLE,
        LEAVE_THE_BATTLE
}
