/*
 * Shop action that pairs a shop item id with its feature item data.
 */
package tanks.client.lobby.redux.shop

data class InitFeatureItem (
    val itemId : Long,
    val item   : FeatureItem
) : ShopAction
