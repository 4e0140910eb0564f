/*
 * Declares the position and direction that an entity component reports for drawing a rocket.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.entity.IEntityComponent

interface RocketVisualState : IEntityComponent {
    val position: Vector3
    val direction: Vector3
}
