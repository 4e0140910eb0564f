/*
 * Subclasses DroppableGoldItemModelBase unchanged, adding and overriding no members.
 */
package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.garage.models.item.droppablegold.DroppableGoldItemModelBase

class DroppableGoldItemModel: DroppableGoldItemModelBase() {
}
