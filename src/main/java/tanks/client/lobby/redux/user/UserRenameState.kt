/*
 * Holds the user rename dialog's state as an immutable data class, so updates go through copy();
 * the defaults mean no free rename, no shop item and empty input.
 */
package tanks.client.lobby.redux.user

data class UserRenameState(
        val isFreeRenameAvailable: Boolean = false,
        val userRenameShopItemId: Long? = null,

        // Dialog
        val uidInputState: UidInputState = UidInputState.EMPTY,
        val renameSuccessful: Boolean? = null,
        val inputUid: String = "",
        val closeDialog: Boolean = false,
        val coinsForRename: Int = Int.MAX_VALUE,
        val isResponseDelivered: Boolean = false,
        val isResponseActual: Boolean = false
)
