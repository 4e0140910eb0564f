/*
 * Exposes the garage item currently selected by an implementing state.
 */
package tanks.client.html5.mobile.lobby.components.garage

import tanks.client.lobby.redux.garage.GarageItem

interface CompositeState {
    val currentItem: GarageItem
}
