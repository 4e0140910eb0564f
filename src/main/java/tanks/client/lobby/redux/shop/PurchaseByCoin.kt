/*
 * Action to buy a product with coins; amount defaults to one unit.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

data class PurchaseByCoin(
    val productId: Long,
    val amount: Int = 1,
    val sourceCategory: PurchaseSourceCategory
) : ShopAction
