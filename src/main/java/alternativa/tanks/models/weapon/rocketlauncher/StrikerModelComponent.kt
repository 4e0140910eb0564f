/*
 * Passes Striker entity messages to the weapon's communication interfaces, adapting weaponObject
 * on each message. Target locking drives charging: a lock on a new target starts charging, and a
 * completed lock finishes it. Plain shells, guided rockets and dummy shots go to
 * ShellWeaponCommunication with the world's current physics time and the barrel index, and guided
 * rockets also carry the target and local lock point.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication

class StrikerModelComponent : EntityComponent() {
    /**
     * Must be set through init before any registered message arrives, or the lateinit read throws.
     */
    lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        entity.on(StartLockingMessage::class, 0, false) {
            // A lock message for a target that is not new leaves any running charge as it is
            // instead of restarting it.
            if (it.isNewTarget) {
                weaponObject.adapt(WeaponChargingCommunication::class).startCharging(world.physicsTime)
            }
        }
        entity.on(LockCompleteMessage::class, 0, false) {
            weaponObject.adapt(WeaponChargingCommunication::class).finishCharging(world.physicsTime)
        }
        entity.on(CreateShellMessage::class, 0, false, this::createShell)
        entity.on(CreateGuidedRocketMessage::class, 0, false, this::createGuidedRocket)
        entity.on(DummyShotMessage::class, 0, false) {
            weaponObject.adapt(ShellWeaponCommunication::class).tryToDummyShoot(world.physicsTime, it.barrelIndex)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).tryToShoot(world.physicsTime, m.barrelIndex, m.shellId, m.direction)
    }

    private fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).tryToShootWithTarget(world.physicsTime, m.barrelIndex, m.shellId, m.direction, m.target, m.localLockPoint)
    }
}
