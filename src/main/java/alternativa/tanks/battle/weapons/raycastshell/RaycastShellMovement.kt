/*
 * Declares what a shell movement component offers: an expected next position and direction over a
 * time step, and a way to set the actual state.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.entity.IEntityComponent

interface RaycastShellMovement : IEntityComponent {
    fun getExpectedState(dt: Float, nextPosition: Vector3, nextDirection: Vector3): Float
    fun setActualState(position: Vector3, direction: Vector3, trajectoryLength: Float)
}
