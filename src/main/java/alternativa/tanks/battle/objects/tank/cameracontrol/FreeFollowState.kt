/*
 * Camera-control state that activates the free-follow camera on entry and, on exit, deactivates
 * both the camera and the turret-follow component.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class FreeFollowState(
    private val cameraController: FreeFollowCamera,
    private val turretController: TurretFollowCameraComponent) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
        // Entry never turns the turret component on, but the pointer and shot-button states leave
        // it active, so it is switched off here.
        turretController.isActive = false
    }

}
