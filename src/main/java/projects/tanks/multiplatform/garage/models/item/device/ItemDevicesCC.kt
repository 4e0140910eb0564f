/*
 * Construction data for an item's devices: a devices-available flag, an optional preview image and
 * a sale flag, defaulting to false or null, all printed by toString.
 */
package projects.tanks.multiplatform.garage.models.item.device

import alternativa.resources.types.ImageResource

open class ItemDevicesCC(
  var devicesAvailable: Boolean = false,
  var preview: ImageResource? = null,
  var sale: Boolean = false
) {
  override fun toString(): String {
    var result = "ItemDevicesCC ["
    result += "devicesAvailable = " + devicesAvailable + " "
    result += "preview = " + preview + " "
    result += "sale = " + sale + " "
    result += "]"
    return result
  }
}
