/*
 * Holds one loot box's catalogue data plus mutable display state, and drives the view holder bound
 * to it. An opened flag guards open and close so that repeated calls do nothing. The holder's
 * onClosed callback clears the flag when the view closes itself.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier

data class LootBoxData(
        val id: Long,
        val type: ContainerTypeEnum,
        var amount: Int,
        val hasOpenAllButton: Boolean,
        val openingButtons: List<Int>,
        val name: String,
        val openedImg: ScalableImageResource?,
        val closedImg: ScalableImageResource?,
        val isForSale: Boolean,
        val isNowForSale: Boolean
) {
    private var opened = false

    private var viewHolder: LootBoxViewHolder? = null

    /**
     * Only the last bound holder gets updates. Before binding, updateAmount still changes amount.
     */
    fun bindView(viewHolder: LootBoxViewHolder) {
        this.viewHolder = viewHolder
        viewHolder.onClosed = {
            opened = false
        }
    }

    fun updateAmount(newAmount: Int) {
        // Equal values are ignored, so the holder is not refreshed needlessly.
        if (newAmount != amount) {
            amount = newAmount
            viewHolder?.amount = newAmount
        }
    }

    fun open(rewards: List<LootBoxRewardWithMultiplier>) {
        if (!opened) {
            opened = true
            // Rewards are passed before open(), so the holder already has them when it opens.
            viewHolder?.setRewards(rewards)
            viewHolder?.open()
        }
    }

    fun close(
            invokeOnBoxClosed: Boolean = true
    ) {
        if (opened) {
            opened = false
            viewHolder?.close(invokeOnBoxClosed)
        }
    }
}
