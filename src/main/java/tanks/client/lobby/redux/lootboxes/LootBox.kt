/*
 * Describes one lobby container entry as an immutable value, holding its count, display text,
 * optional images, sale flags, and an optional price and currency. The currency alone decides
 * whether the entry is paid in shards.
 */
package tanks.client.lobby.redux.lootboxes

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

data class LootBox(
        val id: Long,
        val type: ContainerTypeEnum,
        val position: Int,
        val amount: Int,
        val hasOpenAllButton: Boolean,
        val buttons: List<Int>,
        val name: String,
        val description: String?,
        val openedImg: ScalableImageResource? = null,
        val closedImg: ScalableImageResource? = null,
        val freeForAd: Boolean = false,
        val isForSale: Boolean = false,
        val isNowForSale: Boolean = false,
        val price: Int? = null,
        val currency: GameCurrencyEnum? = null
) {
    /**
     * Returns false whenever currency is null, which is its default.
     */
    fun isForShards(): Boolean = currency == GameCurrencyEnum.SHARD
}
