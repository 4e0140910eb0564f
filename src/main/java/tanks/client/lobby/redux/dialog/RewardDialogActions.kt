/*
 * Holds the redux actions and reducer for a reward dialog that keeps a queue of pending dialog
 * entries. Show and ShowFromServer are thunks that end by dispatching Configure. The reducer
 * appends each Configure entry to rewardsData. RemoveCurrentDialogData drops the oldest entry, so
 * entries leave in the order they were configured.
 */
package tanks.client.lobby.redux.dialog

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoData
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardInfoType
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardSource
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions

object RewardDialogActions {

    val showRewardDialogWatcher: ShowRewardDialogWatcher = ShowRewardDialogWatcher

    data class ConfigureAsOld(
            val rewards: List<RewardDialogItem>,
            val message: CharSequence? = null,
            val onClose: (() -> Unit)? = null
    ) : Action

    data class Configure(
            val rewards: List<RewardDialogItem>,
            val message: CharSequence? = null,
            val onClose: (() -> Unit)? = null
    ) : Action

    object RemoveCurrentDialogData : Action

    /**
     * Thunk that queues one entry, passing the title through as the entry's message.
     */
    data class Show(
            val title: String,
            val rewards: List<RewardDialogItem>,
            val onClose: (() -> Unit)? = null
    ) : Thunk<Unit>({ store ->
        store.dispatch(
                Configure(
                        rewards = rewards,
                        message = title,
                        onClose = onClose
                )
        )
    })

    /**
     * Thunk that maps server reward records to dialog items, picks a localized title and a close
     * callback from rewardsSource, and queues them as one Configure entry.
     */
    data class ShowFromServer(
            var rewardsSource: RewardSource,
            val rewards: List<RewardInfoData>
    ) : Thunk<Unit>({ store ->
        // Countable rewards without a preview are kept as null entries
        val icons: List<RewardDialogItem?> =
                rewards.map { data ->
                    when (data.type) {
                        // A countable reward becomes an item only when it has a preview resource;
                        // the let returns null otherwise.
                        RewardInfoType.COUNTABLE ->
                            data.preview?.let {
                                RewardDialogItem.fromCountAndResource(
                                        count = data.count,
                                        previewResource = it
                                )
                            }
                        // Named and garage-protection rewards always yield an item, even when the
                        // preview is null.
                        RewardInfoType.NAMED,
                        RewardInfoType.GARAGE_PROTECTION ->
                            RewardDialogItem.fromNameAndResource(
                                    name = data.name,
                                    previewResource = data.preview
                            )
                    }
                }

        // Resource id of the dialog text, chosen per source; both PURCHASE and DONATION share one
        // string.
        val description: Int = when (rewardsSource) {
            RewardSource.MAIN_QUESTS ->
                R.string.rewards_rewards
            RewardSource.FIRST_PURCHASE ->
                R.string.first_purchase_bonus_title
            RewardSource.PURCHASE,
            RewardSource.DONATION ->
                R.string.rewards_purchases
        }

        val onClose:() -> Unit = when(rewardsSource) {
            RewardSource.FIRST_PURCHASE -> {
                {
                    store.dispatch(FirstPurchaseBonusActions.RewardsDialogShowed)
                }
            }
            // For a donation, Confirm is dispatched only when the purchase dialog state holds a
            // time, and Clear is dispatched either way.
            RewardSource.DONATION -> {
                {
                    store.state.purchaseDialogState.time?.let {
                        store.dispatch(PurchaseDialogActions.Confirm(it.toLong()))
                    }
                    store.dispatch(PurchaseDialogActions.Clear)
                }
            }

            else -> {
                {}
            }
        }
        // The cast is unchecked, so any null entries from the mapping above pass into Configure
        // unchanged.
        @Suppress("UNCHECKED_CAST")
        store.dispatch(
                Configure(
                        rewards = icons as List<RewardDialogItem>,
                        message = localeService.getText(description),
                        onClose = onClose
                )
        )
    })


    /**
     * Used by ShowFromServer to turn the chosen resource id into the dialog message.
     */
    val localeService by ServiceDelegate(LocalizationService::class)

    fun reduce(action: Any, state: RewardDialogState): RewardDialogState {
        return when (action) {
            is ConfigureAsOld -> {
                // The three values go in by position, so this relies on the parameter order of the
                // state's copy method.
                state.copy(
                        action.message,
                        action.rewards,
                        action.onClose
                )
            }
            is Configure -> {
                // Appends a new entry, so a second Configure before removal leaves both queued,
                // oldest first.
                state.copy(
                        rewardsData = state.rewardsData +
                                RewardDialogData(
                                        message = action.message,
                                        rewards = action.rewards,
                                        onClose = action.onClose
                                )
                )
            }
            is RemoveCurrentDialogData -> {
                // Removes the head entry; on an empty queue drop(1) returns an empty list, so
                // nothing fails.
                state.copy(
                        rewardsData = state.rewardsData.drop(1)
                )
            }
            else -> state
        }

    }

}
