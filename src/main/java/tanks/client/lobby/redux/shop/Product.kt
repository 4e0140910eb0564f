package tanks.client.lobby.redux.shop

/**
 * A shop item identified by id, with a separate sale check per currency.
 */
interface Product {
  val id: Long

  fun isSellingForCoin(): Boolean

  fun isSellingForCrystal(): Boolean
}
