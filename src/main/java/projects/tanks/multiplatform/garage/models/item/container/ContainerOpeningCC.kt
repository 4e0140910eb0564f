/*
 * Carries the constructor data for the container-opening model: a list of integer button values
 * and a flag for an open-all button.
 */
package projects.tanks.multiplatform.garage.models.item.container

class ContainerOpeningCC {
    // Buttons
    lateinit var buttons: List<Int>
    // Has open all button
    var hasOpenAllButton: Boolean = false

    /**
     * Leaves buttons unset, so toString fails until buttons is assigned.
     */
    constructor()

    constructor(
        buttons: List<Int>,
        hasOpenAllButton: Boolean,
    ) {
        this.buttons = buttons
        this.hasOpenAllButton = hasOpenAllButton
    }

    override fun toString(): String {
        var result = "ContainerOpeningCC ["
        result += "buttons = $buttons "
        result += "hasOpenAllButton = $hasOpenAllButton "
        return result + "]"
    }
}
