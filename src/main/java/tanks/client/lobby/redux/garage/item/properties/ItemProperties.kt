/*
 * Exposes item property values: all of them, and those shown in the info window.
 */
package tanks.client.lobby.redux.garage.item.properties

interface ItemProperties {
    val properties: ArrayList<ItemPropertyValue>
    val propertiesForInfoWindow: ArrayList<ItemPropertyValue>
}
