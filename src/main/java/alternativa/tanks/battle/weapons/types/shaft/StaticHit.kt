/*
 * Aimed-shot hit that carries only a point and direction.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.math.Vector3

class StaticHit(hitPoint: Vector3, direction: Vector3) : AimedShotHit(hitPoint, direction)
