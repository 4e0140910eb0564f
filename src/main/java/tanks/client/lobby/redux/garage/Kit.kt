package tanks.client.lobby.redux.garage

/**
 * A garage kit: the items it holds and the discount for buying them together.
 */
data class Kit(
    val discountInPercent: Int,
    val items: List<KitItem>
)
