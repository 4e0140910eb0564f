/*
 * Shop action that links an item id to a payment mode id.
 */
package tanks.client.lobby.redux.shop

data class InitRestrictionByPayMode(
        val itemId: Long,
        val paymenModeId: Long
) : ShopAction
