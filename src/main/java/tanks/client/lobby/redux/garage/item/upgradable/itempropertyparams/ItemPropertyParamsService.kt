package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

/**
 * Supplies display parameters, including the multiplier read by CriticalChanceCalculator.
 */
interface ItemPropertyParamsService {
    fun getParams(property: ItemGarageProperty): ItemPropertyParams
}

/**
 * Android actual of the common factory, returning the resource-backed ItemPropertyParamsServiceAndroid.
 */
fun createItemPropertyParamsService(temperatureAutoDecrement: Double): ItemPropertyParamsService =
    ItemPropertyParamsServiceAndroid(temperatureAutoDecrement)
