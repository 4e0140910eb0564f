/*
 * Exposes the categories, items and promo code that shopReducer's ShopAction branch updates.
 */
package tanks.client.lobby.redux.shop

interface ShopState {
    val shopCategories: Categories
    val shopItems: ShopItems
    val promoCode: PromoCode
}
