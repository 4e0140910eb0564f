/*
 * Available shot skins model that adds no behaviour to its base class.
 */
package tanks.client.lobby.models.garage.skins

import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsModelBase

class AvailableShotSkinsModel : AvailableShotSkinsModelBase() {
}
