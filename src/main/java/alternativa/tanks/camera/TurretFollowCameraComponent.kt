/*
 * Makes the tank's turret follow the follow camera's yaw. Setting isActive to true registers the
 * tick function and at once sends the camera yaw to the turret as a world-space target angle.
 * Every fixed-step tick repeats that command. Setting it to false unregisters the tick function
 * and stops the turret's rotation.
 */
package alternativa.tanks.camera

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.toggler
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class TurretFollowCameraComponent : EntityComponent(), TickFunction {

    override val tickEnabled: Boolean
        get() = super.tickEnabled

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    lateinit private var followCameraController: FollowCameraController

    private var turret: Turret? = null

    var isActive by toggler(false, ::activate, ::deactivate)

    override fun initComponent() {
        followCameraController = entity.getComponent(FollowCameraController::class)
        // The turret may be missing, so every turret call is null-guarded and is skipped if there
        // is no turret.
        turret = entity.getComponentOrNull(Turret::class)
    }

    private fun activate() {
        world.addTickFunction(this)
        turret?.apply { setControlState(TurretControlType.TARGET_ANGLE_WORLD, followCameraController.yaw, 3) }
    }

    private fun deactivate() {
        world.removeTickFunction(this)
        turret?.apply { stopRotation() }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        turret?.apply { setControlState(TurretControlType.TARGET_ANGLE_WORLD, followCameraController.yaw, 3) }
    }
}
