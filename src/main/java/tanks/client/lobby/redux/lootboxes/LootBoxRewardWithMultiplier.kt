/*
 * Immutable loot box reward entry; count defaults to zero and multiplier to one when omitted.
 */
package tanks.client.lobby.redux.lootboxes

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

data class LootBoxRewardWithMultiplier (
    val category: ContainerItemCategory,
    val count: Int = 0,
    val image: ImageResource,
    val name: String,
    val multiplier: Int = 1
)
