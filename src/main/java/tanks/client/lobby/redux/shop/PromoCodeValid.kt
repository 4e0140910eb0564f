package tanks.client.lobby.redux.shop

/**
 * promoCodeReducer sets the status to VALID and stores this code.
 */
data class PromoCodeValid(val code: String) : ShopAction
