/*
 * Turns entity messages into lock and unlock calls on the entity's ChassisLocker component, which
 * initComponent looks up before any handler or startComponent can use it. Explicit lock and unlock
 * messages pass their own mask through unchanged. Stun messages toggle the STUNNED bit. Tank state
 * messages toggle the DISABLED bit.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

class ChassisLockerComponent : EntityComponent() {

    lateinit var chassisLocker: ChassisLocker

    override fun initComponent() {
        chassisLocker = entity.getComponent(ChassisLocker::class)
        entity.on(ClientTankStateMessage::class) {
            onClientTankState(it)
        }
        entity.on(LockChassisControl::class) {
            lock(it.mask)
        }
        entity.on(UnlockChassisControl::class) {
            unlock(it.mask)
        }
        entity.on(EnableStunEffect::class) {
            lock(TankControlLockBits.STUNNED)
        }
        entity.on(DisableStunEffect::class) {
            unlock(TankControlLockBits.STUNNED)
        }
    }

    /**
     * The chassis starts out locked with the DISABLED bit. It stays that way until a state message
     * arrives with a state other than DEAD, DEAD_PHANTOM or DISABLED.
     */
    override fun startComponent() {
        lock(TankControlLockBits.DISABLED)
    }

    private fun onClientTankState(message: ClientTankStateMessage) {
        when (message.state) {
            // Any state not listed here, ACTIVE included, falls to the else branch and clears only
            // the DISABLED bit. It leaves STUNNED and any explicitly locked bits to their own
            // messages.
            ClientTankState.DEAD, ClientTankState.DEAD_PHANTOM, ClientTankState.DISABLED -> {
                lock(TankControlLockBits.DISABLED)
            }
            else -> {
                unlock(TankControlLockBits.DISABLED)
            }
        }
    }

    private fun lock(mask: Int) {
        chassisLocker.lock(mask)
    }

    private fun unlock(mask: Int) {
        chassisLocker.unlock(mask)
    }
}
