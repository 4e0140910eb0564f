package tanks.client.lobby.redux.shop

/**
 * The store consumed the purchase with this token; AndroidPayModel tells the server.
 */
class ConsumeSuccess(val token: String) : ShopAction
