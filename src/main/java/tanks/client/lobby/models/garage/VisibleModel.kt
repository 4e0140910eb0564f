/*
 * Visible model that adds no behaviour to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.visible.VisibleModelBase

class VisibleModel: VisibleModelBase()
