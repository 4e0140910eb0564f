/*
 * Related resistance module model that adds nothing to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.RelatedResistanceModuleModelBase

class RelatedResistanceModuleModel: RelatedResistanceModuleModelBase() {


}
