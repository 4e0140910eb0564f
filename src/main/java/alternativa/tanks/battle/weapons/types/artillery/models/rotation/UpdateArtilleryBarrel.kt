package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand

/**
 * @param state barrel position.
 */
class UpdateArtilleryBarrel(
    var state: BarrelElevationCommand
) : EntityMessage
