/*
 * Holds reward dialog state. ShowRewardDialogWatcher uses the size of rewardsData to decide
 * whether the dialog opens.
 */
package tanks.client.lobby.redux.dialog

data class RewardDialogState(

    val message: CharSequence? = null,

    val rewards: List<RewardDialogItem> = emptyList(),

    val onClose: (() -> Unit)? = null,

    val rewardsData: List<RewardDialogData> = emptyList()
) {
    /**
     * Throws NoSuchElementException when rewardsData is empty.
     */
    fun getData(): RewardDialogData {
        return rewardsData.first()
    }
}
