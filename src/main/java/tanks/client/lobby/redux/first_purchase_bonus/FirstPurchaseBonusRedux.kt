/*
 * Shared storage key for the coin banner's first-showing timestamp.
 */
package tanks.client.lobby.redux.first_purchase_bonus

const val FIRST_COIN_PURCHASE_BANNER = "FIRST_COIN_PURCHASE_BANNER"
