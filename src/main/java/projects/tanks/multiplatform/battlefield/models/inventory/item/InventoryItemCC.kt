/*
 * Carries an inventory item's starting state: its count, its index and whether it sits in the
 * alternative slot, defaulting to false and zero.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

class InventoryItemCC(
    var alternativeSlotItem: kotlin.Boolean = false,
    var count: kotlin.Int = 0,
    var itemIndex: kotlin.Int = 0
) {
    override fun toString(): String {
        return "InventoryItemCC [" + "alternativeSlotItem = " + alternativeSlotItem + " " + "count = " + count + " " + "itemIndex = " + itemIndex + " " + "]"
    }
}
