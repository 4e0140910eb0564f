/*
 * Adds nothing to HullEngineTypeModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor.HullEngineTypeModelBase

class HullEngineTypeModel() : HullEngineTypeModelBase()
