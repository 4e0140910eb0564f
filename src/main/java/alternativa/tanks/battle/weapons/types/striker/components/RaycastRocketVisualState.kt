/*
 * Presents a raycast shell's interpolated position and flight direction as a rocket visual state.
 * Both properties read the shell on each access instead of caching values.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent

class RaycastRocketVisualState : EntityComponent(), RocketVisualState {
    lateinit var raycastShell: RaycastShell

    override val position: Vector3
        get() = raycastShell.interpolatedPosition

    override val direction: Vector3
        get() = raycastShell.flightDirection

    /**
     * The entity must already hold a RaycastShell when components initialise; reading either
     * property before this runs throws, because the field is lateinit.
     */
    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
    }
}
