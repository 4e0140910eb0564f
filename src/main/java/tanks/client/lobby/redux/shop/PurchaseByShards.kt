/*
 * Action to buy a product with shards, dispatched by ProcessPurchaseForShards.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

data class PurchaseByShards(
  val productId: Long,
  val amount: Int = 1,
  val sourceCategory: PurchaseSourceCategory
): ShopAction
