package alternativa.tanks

import alternativa.tanks.battle.PhysicsController

/**
 * PhysicsControllers variant whose run hook forwards dt to the given controller's
 * runBeforePhysicsUpdate.
 */
class BeforePhysicsControllers : PhysicsControllers<PhysicsController>() {

    override fun run(dt: Float, controller: PhysicsController) {
        controller.runBeforePhysicsUpdate(dt)
    }
}
