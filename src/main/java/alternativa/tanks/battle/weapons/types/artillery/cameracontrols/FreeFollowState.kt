/*
 * Wraps a FreeFollowCamera as a state-machine state, turning the camera's active flag on when the
 * state is entered and off when it is left.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.fsm.FsmState

class FreeFollowState(private val cameraController: FreeFollowCamera) : FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }
}
