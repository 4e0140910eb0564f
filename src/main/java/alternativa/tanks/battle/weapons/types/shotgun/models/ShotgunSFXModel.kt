/*
 * Empty subclass, used as the key for the shotgun sound init params.
 */
package alternativa.tanks.battle.weapons.types.shotgun.models

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXModelBase

class ShotgunSFXModel : ShotgunSFXModelBase()
