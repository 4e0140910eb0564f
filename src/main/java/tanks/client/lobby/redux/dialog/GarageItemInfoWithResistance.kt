/*
 * Pairs a garage item with its resistance properties, which default to an empty list.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

data class GarageItemInfoWithResistance(
    val item: GarageItemInfo,
    val resistances: List<ItemGarageProperty> = emptyList()
)
