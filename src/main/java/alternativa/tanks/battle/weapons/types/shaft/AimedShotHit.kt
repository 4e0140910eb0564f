/*
 * Abstract base holding the hit point and direction of an aimed shot.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.math.Vector3

abstract class AimedShotHit(
        val hitPoint: Vector3,
        val direction: Vector3
)
