/*
 * Supplies the ray filter that RaycastShell passes to each of its scene raycasts.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.entity.IEntityComponent

interface RaycastShellCollisionFilter : IEntityComponent {
    val filter: IRayCollisionFilter
}
