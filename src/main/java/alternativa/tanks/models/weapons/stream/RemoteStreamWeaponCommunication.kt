/*
 * Turns stream-weapon listener calls into messages on the owning entity. onStart and onStop send
 * StartFireMessage and StopFireMessage. Target updates are sent through one reused
 * TargetsUpdatedMessage. A tank-state handler sends a stop when needed.
 */
package alternativa.tanks.models.weapons.stream

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.components.TargetsUpdatedMessage
import alternativa.tanks.entity.EntityComponent

class RemoteStreamWeaponCommunication : EntityComponent(), StreamWeaponListener {

    /**
     * True between an onStart and the next onStop. The state handler checks it, so it stops only a
     * weapon that is firing.
     */
    @JvmField
    var started = false
    /**
     * A single instance is called with the direction and targets on each update, and its result is
     * the message that gets sent.
     */
    @JvmField
    val targetsUpdatedMessage = TargetsUpdatedMessage()

    override fun initComponent() {
        with(entity) {
            on(ClientTankStateMessage::class, 0, false) {
                // Any state other than ACTIVE while firing triggers onStop, which sends
                // StopFireMessage and clears started.
                if (it.state != ClientTankState.ACTIVE && started) {
                    onStop()
                }
            }
        }
    }

    override fun onStart() {
        entity.send(StartFireMessage)
        started = true
    }

    override fun onStop() {
        entity.send(StopFireMessage)
        started = false
    }

    override fun onTargetsUpdated(direction: Vector3, targets: List<TargetHitPosition>) {
        entity.send(targetsUpdatedMessage(direction, targets))
    }
}
