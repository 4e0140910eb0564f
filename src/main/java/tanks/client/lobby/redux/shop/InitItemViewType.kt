/*
 * Shop action that pairs a shop item id with its item view type.
 */
package tanks.client.lobby.redux.shop

data class InitItemViewType (
    val itemId       : Long,
    val itemViewType : ItemViewType
) : ShopAction
