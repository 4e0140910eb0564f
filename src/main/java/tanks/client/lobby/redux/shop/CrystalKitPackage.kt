/*
 * Immutable value holding the crystal count of one kit package.
 */
package tanks.client.lobby.redux.shop

data class CrystalKitPackage(
    val crystals: Int
)
