/*
 * Wraps a PointerCameraController as a state-machine state used by both the classic and hover
 * machines, activating the controller on entry and deactivating it on exit.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.battle.objects.tank.cameracontrol.StateMachineEvent
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.fsm.FsmState

class ScreenPointerControlState(private val cameraController: PointerCameraController) :
        FsmState<StateMachineEvent>() {

    override fun enter(e: StateMachineEvent) {
        cameraController.isActive = true
    }

    override fun exitState(e: StateMachineEvent) {
        cameraController.isActive = false
    }
}
