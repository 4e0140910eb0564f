/*
 * Defaults mean no items queued and no dialog pending.
 */
package tanks.client.lobby.redux.dialog

data class RankUpDialogState(
        val availableItems: List<GarageItemInfoWithResistance> = listOf(),
        val showRankUpDialogAfterReturningToLobby: Boolean = false
)
