/*
 * The touch controller drives the popup through this contract: show or hide it, select by an angle
 * in radians, clear the selection, and read the chosen supply.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType

interface SupplyPopup {
    val selectedSupply: SupplyType?
    var visibility: Boolean
    fun setSelectionAngle(angle: Float)
    fun unselect()
}
