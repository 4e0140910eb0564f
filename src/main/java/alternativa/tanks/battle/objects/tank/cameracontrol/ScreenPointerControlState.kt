/*
 * Camera-control state that activates both the pointer camera and turret-follow on entry, but
 * deactivates only the camera on exit.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class ScreenPointerControlState(
    private val cameraController: PointerCameraController,
    private val turretController: TurretFollowCameraComponent) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        turretController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        // The turret component stays active after exit until the next state changes it.
        cameraController.isActive = false
    }

}
