package projects.tanks.multiplatform.battlefield.models.inventory.cooldown

/**
 * An inventory item whose cooldown starts along with another's: its id and the cooldown duration.
 */
open class DependedCooldownItem(var duration: Int = 0, var id: Long = 0) {
    override fun toString(): String = "DependedCooldownItem [duration = $duration id = $id ]"
}
