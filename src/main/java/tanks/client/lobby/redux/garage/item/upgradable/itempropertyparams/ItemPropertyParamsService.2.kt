package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

/**
 * Android actual of the common factory, returning the resource-backed service above.
 */
fun createItemPropertyParamsService(temperatureAutoDecrement: Double): ItemPropertyParamsService =
    ItemPropertyParamsServiceAndroid(temperatureAutoDecrement)
