/*
 * Holds the tank's chassis lock under the SHAFT lock bits from the moment aiming starts. It
 * releases those bits when the Shaft camera deactivates or the weapon is disabled, so either event
 * ends the lock.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.entity.EntityComponent

class ShaftChassisLocker : EntityComponent() {

    private lateinit var chassisLocker: ChassisLocker

    private val lockMask = TankControlLockBits.getMask("SHAFT")

    override fun initComponent() {
        chassisLocker = entity.getComponent()

        entity.on<StartAimingMessage> {
            chassisLocker.lock(lockMask)
        }

        entity.on<ShaftCameraController.Deactivated> {
            chassisLocker.unlock(lockMask)
        }

        // Unlocking here as well means disabling the weapon ends the lock without waiting for the
        // camera to deactivate.
        entity.on<WeaponDisabledMessage>() {
            chassisLocker.unlock(lockMask)
        }

    }

}
