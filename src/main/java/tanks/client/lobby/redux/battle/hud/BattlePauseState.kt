/*
 * Immutable pause state for the battle HUD; every field defaults to false or zero.
 */
package tanks.client.lobby.redux.battle.hud

data class BattlePauseState(
        val inAutoPauseMode: Boolean = false,
        val remainingTimeForAutoLeave: Long = 0,
        val idleKickPeriodInMsec: Long = 0
)
