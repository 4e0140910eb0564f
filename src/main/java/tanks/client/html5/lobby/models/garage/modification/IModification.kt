package tanks.client.html5.lobby.models.garage.modification

/**
 * Identifies an item as a modification index of a base item.
 */
interface IModification {
    fun getBaseItemId(): Long
    fun getModificationIndex(): Int
}
