/*
 * Holds one special offer's item id, its sort position and an optional icon.
 */
package tanks.client.lobby.redux.cardspecialoffer

import alternativa.resources.types.ScalableImageResource

data class CardSpecialOfferData(
        val itemId: Long,
        val sortIndex: Int,
        val icon: ScalableImageResource?
)
