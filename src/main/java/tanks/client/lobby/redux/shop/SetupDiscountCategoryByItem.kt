/*
 * Shop action carrying one required Long value in the field named categoryId.
 */
package tanks.client.lobby.redux.shop

data class SetupDiscountCategoryByItem(
        val categoryId: Long
) : ShopAction
