/*
 * Shop action that pairs a shop item id with its crystal kit package.
 */
package tanks.client.lobby.redux.shop

data class InitCrystalKitPackage (
    val itemId           : Long,
    val crystalKitPackage: CrystalKitPackage
) : ShopAction
