/*
 * Creates an entity tagged FlyCamera that holds the component performing camera flights.
 */
package alternativa.tanks.camera.flycamera

import alternativa.tanks.World

object FlyCameraEntity {
    private const val TAG = "FlyCamera"

    fun create(world: World) = world.createEntity {
        it.tag = TAG
        it.createComponent<FlyCameraComponent>()
    }
}
