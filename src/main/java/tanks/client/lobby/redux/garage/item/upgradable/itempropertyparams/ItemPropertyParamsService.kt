package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

/**
 * Supplies display parameters, including the multiplier read by CriticalChanceCalculator.
 */
interface ItemPropertyParamsService {
    fun getParams(property: ItemGarageProperty): ItemPropertyParams
}
