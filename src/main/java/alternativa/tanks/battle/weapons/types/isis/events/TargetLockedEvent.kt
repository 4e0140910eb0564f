package alternativa.tanks.battle.weapons.types.isis.events

import alternativa.math.Vector3
import alternativa.physics.Body

/**
 * Target has been discovered.
 */
class TargetLockedEvent(
        val targetBody: Body,
        val hitPoint: Vector3
)
