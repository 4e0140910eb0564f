/*
 * Lets callers read which supply type an inventory item stands for.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.tanks.models.inventory.SupplyType

interface IInventoryItem {
	abstract val supplyType: SupplyType
}
