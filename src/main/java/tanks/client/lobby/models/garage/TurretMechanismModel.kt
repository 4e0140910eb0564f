/*
 * Turret mechanism model that adds no behaviour to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon.TurretMechanismModelBase

class TurretMechanismModel : TurretMechanismModelBase()
