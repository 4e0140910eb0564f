/*
 * Pairs an item property's params with its value, which is held as a String.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParams

data class ItemProperty(val params: ItemPropertyParams, val value: String)
