/*
 * Passes the artillery weapon entity's messages on to the weapon's game object. A charge start and
 * a shot become startCharging and finishCharging calls, and shell creation and dummy shots become
 * tryToShoot and tryToDummyShoot calls, each stamped with the world's physics time. init must
 * supply weaponObject before any handler fires, because the field is lateinit. The direction of a
 * real shot comes from the GunParamsCalculator held by the same entity.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import alternativa.client.type.adapt

class ArtilleryModelComponent : EntityComponent() {

    lateinit var weaponObject: IGameObject
    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        // This needs the entity to already hold a GunParamsCalculator when initComponent runs.
        gunParamsCalculator = entity.getComponent()

        entity.on(StartChargeMessage::class, 0, false) {
            weaponObject.adapt<WeaponChargingCommunication>().startCharging(world.physicsTime)
        }

        // The charge period runs from the StartChargeMessage timestamp to the time of this shot.
        entity.on(ShotMessage::class, 0, false) {
            weaponObject.adapt<WeaponChargingCommunication>().finishCharging(world.physicsTime)
        }

        entity.on(CreateArtilleryShellMessage::class, 0, false) {
            // The barrel is read when the shell is created, so the shot uses the barrel's
            // direction at that moment.
            val params = gunParamsCalculator.getBarrelParams()
            weaponObject.adapt<ShellWeaponCommunication>().tryToShoot(world.physicsTime, 0, it.shellId, params.direction)
        }

        entity.on(DummyShotMessage::class, 0, false) {
            weaponObject.adapt<ShellWeaponCommunication>().tryToDummyShoot(world.physicsTime, 0)
        }
    }
}
