/*
 * Holds one reward dialog's message, its reward items and an optional close callback.
 */
package tanks.client.lobby.redux.dialog

data class RewardDialogData(

    val message: CharSequence? = null,

    val rewards: List<RewardDialogItem> = emptyList(),

    val onClose: (() -> Unit)? = null
)
