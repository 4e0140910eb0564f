/*
 * Applies control commands received for a remote tank to its tracked chassis. Each command is
 * always copied into state. While lockMask is locked, the chassis control is reset and new
 * commands are not applied. On unlock, the last stored state is copied into the chassis, so a
 * command received during a lock takes effect once the lock lifts.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.TrackedChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

/**
 * Управляет состоянием гусениц дистанционного танка.
 */
class RemoteTrackedChassisController : EntityComponent(), ChassisLocker {

    lateinit var chassis: TrackedChassis
    val state = TrackedChassisControlState()
    val lockMask = LockMask { lock -> if (lock) chassis.resetControl() else chassis.controlState.init(state) }

    override fun initComponent() {
        chassis = entity.getComponent<TrackedChassis>()

        entity.on<TrackedChassisCommandMessage> { applyControl(it.state) }
    }

    override fun lock(bits: Int) {
        lockMask.lock(bits)
    }

    override fun unlock(bits: Int) {
        lockMask.unlock(bits)
    }

    private fun applyControl(newState: TrackedChassisControlState) {
        state.init(newState)
        if (lockMask.isNotLocked) {
            chassis.controlState.init(state)
        }
    }
}
