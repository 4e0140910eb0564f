/*
 * Locks the weapon direction controller while the tank is not in a controllable state or is
 * stunned. Each condition has its own lock bit, and each bit is locked and unlocked on its own.
 * The DISABLED bit is set on start and then follows ClientTankStateMessage. The STUNNED bit
 * follows EnableStunEffect and DisableStunEffect.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.WeaponDirectionController
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

class WeaponDirectionControllerLocker : EntityComponent() {

    private lateinit var weaponDirectionController: WeaponDirectionController

    override fun initComponent() {
        weaponDirectionController = entity.getComponent(WeaponDirectionController::class)

        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(EnableStunEffect::class, 0, false) { weaponDirectionController.lock(TankControlLockBits.STUNNED) }
        entity.on(DisableStunEffect::class, 0, false) { weaponDirectionController.unlock(TankControlLockBits.STUNNED) }
    }

    override fun startComponent() {
        // Starts locked, so aiming stays blocked until a ClientTankStateMessage reports
        // SEMI_ACTIVE or ACTIVE.
        weaponDirectionController.lock(TankControlLockBits.DISABLED)
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        val state = m.state
        val semiActive = state == ClientTankState.SEMI_ACTIVE
        val active = state == ClientTankState.ACTIVE
        // Every state other than SEMI_ACTIVE and ACTIVE sets the DISABLED bit again. The STUNNED
        // bit is left as it is, so a stunned tank stays locked even when it becomes active.
        if (semiActive || active) {
            weaponDirectionController.unlock(TankControlLockBits.DISABLED)
        } else {
            weaponDirectionController.lock(TankControlLockBits.DISABLED)
        }
    }

}
