/*
 * Immutable loot box state holding boxes keyed by Long, a set of new container types, rewards, an
 * opening-failed flag, an open amount and optional probabilities; its one method checks whether
 * shards cover the cheapest shard-priced box.
 */
package tanks.client.lobby.redux.lootboxes

import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesCC

data class LootBoxes (
    val lootBoxes: Map<Long, LootBox> = emptyMap(),
    val newLootBoxes: Set<ContainerTypeEnum> = emptySet(),
    val rewards: List<LootBoxRewardWithMultiplier> = emptyList(),
    val openingFailed: Boolean = false,
    val openAmount: Int = 0,
    val containersProbabilities: ContainersProbabilitiesCC? = null
) {
    fun canBuyAnyContainerForShards(userShards: Int): Boolean {
        val lootBoxes = this.lootBoxes.filter {it.value.isForShards() }
        // Shard boxes with a null price are skipped, and if none has a price the result is false.
        val boxCostCheap = lootBoxes.mapNotNull { it.value.price }.minOrNull() ?: return false

        // For example, with a cheapest price of 100, holding 100 shards returns true.
        if (userShards >= boxCostCheap) {
            return true
        }
        return false
    }
}
