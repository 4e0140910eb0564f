/*
 * Describes one kit entry by id, with a count and a mounted flag.
 */
package tanks.client.lobby.redux.garage

data class KitItem(
    val id: Long,
    val count: Int,
    val mounted: Boolean
)
