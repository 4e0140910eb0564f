/*
 * Crystal and loot box counts plus optional loot box and paint preview images.
 */
package tanks.client.lobby.redux.shop

import alternativa.resources.types.ImageResource

data class LootBoxAndPain (
    val crystalCount: Int,
    val lootboxCount: Int,
    val lootBoxPreview: ImageResource? = null,
    val paintPreview: ImageResource? = null,
)
