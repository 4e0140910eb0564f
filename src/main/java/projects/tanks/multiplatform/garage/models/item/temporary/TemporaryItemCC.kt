/*
 * Holds a temporary item's lifetime values, and every field has a default, so a call with no
 * arguments is valid.
 */
package projects.tanks.multiplatform.garage.models.item.temporary

class TemporaryItemCC(
        var infinityLifetimeItem: Boolean = false,
        var lifeTimeInSec: Int = 0,
        var remainingTimeInSec: Int = 0
) {

    /**
     * With the defaults this gives "TemporaryItemCC [infinityLifetimeItem = false lifeTimeInSec =
     * 0 remainingTimeInSec = 0 ]", with a space after each value.
     */
    override fun toString(): String {
        var result = "TemporaryItemCC ["
        result += "infinityLifetimeItem = $infinityLifetimeItem "
        result += "lifeTimeInSec = $lifeTimeInSec "
        result += "remainingTimeInSec = $remainingTimeInSec "
        result += "]"
        return result
    }
}
