/*
 * Camera-control state that, on entry, activates the weapon-mount camera and deactivates the
 * turret-follow component if one was given; on exit it deactivates only the camera.
 */
package alternativa.tanks.battle.objects.tank.cameracontrol

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.fsm.FsmState

class FollowWeaponMountState(
    private val cameraController: CameraFollowWeaponMountComponent,
    private val turretController: TurretFollowCameraComponent? = null) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
        // Does nothing when no turret component was passed, since the default is null.
        turretController?.isActive = false
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }

}
