/*
 * Shop item contract: a numeric id plus flags for coin and crystal sales.
 */
package tanks.client.lobby.redux.shop

interface Product {
  val id: Long

  val isSellingForCoin: Boolean

  val isSellingForCrystal: Boolean
}
