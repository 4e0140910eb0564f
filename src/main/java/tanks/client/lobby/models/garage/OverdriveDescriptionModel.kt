/*
 * Overdrive description model that adds nothing to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.OverdriveDescriptionModelBase

class OverdriveDescriptionModel: OverdriveDescriptionModelBase() {


}
