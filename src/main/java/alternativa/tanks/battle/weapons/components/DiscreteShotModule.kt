/*
 * Fires one barrel per shoot request and cycles through the barrels in order. Each shot first
 * sends a full state correction, then announces the shot with its barrel index. It then sends a
 * dummy or a real shot, depending on whether that barrel is under ground relative to the tank
 * body. A spawn resets the cycle to barrel 0.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.BarreledWeapon
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

class DiscreteShotModule : EntityComponent(), BarreledWeapon {

    private var barrelCount: Int = 1
    private lateinit var body: Body
    override var nextBarrelIndex: Byte = 0
        private set
    private lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Call before shooting; with the default of 1 every shot uses barrel 0, while 0 makes the
     * index update divide by zero.
     */
    fun init(barrelCount: Int) {
        this.barrelCount = barrelCount
    }

    override fun initComponent() {
        gunParamsCalculator = entity getComponent GunParamsCalculator::class
        body = (entity getComponent TankPhysicsComponent::class).body
        entity on SpawnMessage::class then { nextBarrelIndex = 0 }
        entity on ShootMessage::class then { shoot() }
    }

    private fun shoot() {
        entity send FullStateCorrectionMessage
        entity send ShotMessage.get(nextBarrelIndex)
        val barrelParams = gunParamsCalculator.getBarrelParams(nextBarrelIndex)
        if (BattleUtils.isTurretUnderGround(body, barrelParams)) {
            entity send DummyShotMessage(nextBarrelIndex)
        } else {
            entity send RealShotMessage(nextBarrelIndex)
        }
        // Wraps around: with three barrels the index runs 0, 1, 2, 0; the Int result is narrowed
        // back to Byte.
        nextBarrelIndex = ((nextBarrelIndex + 1) % barrelCount).toByte()
    }
}
