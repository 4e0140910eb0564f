/*
 * Immutable snapshot of the local player's suicide and re-armor status, where every field defaults
 * to off or zero.
 */
package tanks.client.lobby.redux.battle

data class LocalBattleUserState(
    val suicideEnabled: Boolean = false,
    val suicideInProgress: Boolean = false,
    val suicideDelayInMs: Long = 0,
    val reArmorDelayInMs: Long = 0,
    val localTankIsActive: Boolean = false,
    val isReArmorTemporaryDisabled: Boolean = false,
)
