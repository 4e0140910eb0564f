/*
 * Shop action that pairs a shop item id with its kit package.
 */
package tanks.client.lobby.redux.shop

data class InitKitPackage (
    val itemId : Long,
    val kitPackage: KitPackage
) : ShopAction
