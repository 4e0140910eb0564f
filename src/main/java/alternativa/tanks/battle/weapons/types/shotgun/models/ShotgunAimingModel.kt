/*
 * Empty subclass, used as the key for the shotgun aiming init params.
 */
package alternativa.tanks.battle.weapons.types.shotgun.models

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.ShotgunHittingModelBase

class ShotgunAimingModel : ShotgunHittingModelBase()
