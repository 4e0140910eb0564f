/*
 * Construction data for the money box model: two flags, both false by default, whose codec
 * MoneyBoxModelBase registers under its model id.
 */
package projects.tanks.multiplatform.panel.model.moneybox

class MoneyBoxModelCC {
    var enabled : Boolean = false
    var showPrevious : Boolean = false

    constructor()
    constructor(
        enabled : Boolean,
        showPrevious : Boolean
    ) {
        this.enabled = enabled
        this.showPrevious = showPrevious
    }

    public override fun toString()
        = "MoneyBoxModelCC [enabled = ${enabled} showPrevious = ${showPrevious} ]"
}
