/*
 * Garage item model that adds no behaviour to ItemModelBase.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.item.ItemModelBase

class ItemModel: ItemModelBase() {

}
