/*
 * Camera-control state for the shot-button mode that activates the shot-button camera and
 * turret-follow on entry and deactivates only the camera on exit.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol.generic

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class ShotButtonControlState(
    private val cameraController: ShotButtonCameraController,
    private val turretController: TurretFollowCameraComponent) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        turretController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        // Turret-follow stays active after this, so the next state decides whether to keep it.
        cameraController.isActive = false
    }

}
