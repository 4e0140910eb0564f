/*
 * Shop action pairing an item id with its SpecialKitPackage data.
 */
package tanks.client.lobby.redux.shop

data class InitSpecialKitPackage(val itemId: Long, val specialKitPackage: SpecialKitPackage) : ShopAction
