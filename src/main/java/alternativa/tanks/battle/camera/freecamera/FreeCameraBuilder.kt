/*
 * Creates an entity carrying a FreeCamera set up with the given speeds plus its touch controls,
 * and returns the entity so the caller can possess it.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.World
import alternativa.tanks.entity.BattleEntity

object FreeCameraBuilder {
    fun create(
        world: World,
        moveSpeed: Float,
        angularSpeed: Float
    ): BattleEntity {
        return world.createEntity { entity ->
            entity.createComponent(FreeCamera::class) {
                init(moveSpeed, angularSpeed)
            }

            entity.createComponent(FreeCameraTouchControls::class)
        }
    }
}
