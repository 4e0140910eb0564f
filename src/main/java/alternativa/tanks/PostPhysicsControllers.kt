/*
 * Runs each post-physics controller after the physics update, skipping any whose
 * isPhysicsControllerEnabled is false.
 */
package alternativa.tanks

import alternativa.tanks.battle.PostPhysicsController

class PostPhysicsControllers : PhysicsControllers<PostPhysicsController>() {

	override fun run(dt: Float, controller: PostPhysicsController) {
		if (controller.isPhysicsControllerEnabled) {
			controller.runAfterPhysicsUpdate(dt)
		}
	}
}
