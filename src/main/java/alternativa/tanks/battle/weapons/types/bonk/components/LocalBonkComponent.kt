/*
 * Forwards the entity's Bonk events to a BonkServerInterface. Each handler calls the matching
 * server method and stamps it with the world's current physics time, not any time carried by the
 * message. init must supply the server before any of these messages arrive.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkChargingMessage
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkDummyHitMessage
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkPreChargingMessage
import alternativa.tanks.entity.EntityComponent

class LocalBonkComponent : EntityComponent() {
    private lateinit var bonkServer: BonkServerInterface

    /**
     * Must be called before the first handled message, otherwise reading the lateinit bonkServer
     * throws.
     */
    fun init(bonkServer: BonkServerInterface) {
        this.bonkServer = bonkServer
    }

    /**
     * One handler per event type: pre-charge, charge, static hit, tank hit and dummy hit each map
     * to a single server call.
     */
    override fun initComponent() {
        getEntity().on(BonkPreChargingMessage::class) { m -> sendPreCharge(m) }
        getEntity().on(BonkChargingMessage::class) { m -> sendCharge(m) }
        getEntity().on(StaticHitMessage::class) { m -> sendStaticHit(m) }
        getEntity().on(TankHitMessage::class) { m -> sendTankHit(m) }
        getEntity().on(BonkDummyHitMessage::class) { m -> sendDummyHit(m) }
    }

    private fun sendPreCharge(m: BonkPreChargingMessage) {
        bonkServer.sendPreCharge(getWorld().physicsTime)
    }

    private fun sendCharge(m: BonkChargingMessage) {
        bonkServer.sendCharge(getWorld().physicsTime)
    }

    private fun sendStaticHit(m: StaticHitMessage) {
        bonkServer.sendStaticHit(getWorld().physicsTime, m.hitPosition)
    }

    private fun sendTankHit(m: TankHitMessage) {
        // The target entity must have a TankPhysicsComponent, whose body is passed as the hit
        // tank.
        bonkServer.sendTankHit(getWorld().physicsTime, m.hitPosition, m.hitDirection, m.targetEntity.getComponent(
                TankPhysicsComponent::class).body)
    }

    private fun sendDummyHit(m: BonkDummyHitMessage) {
        bonkServer.sendDummyHit(getWorld().physicsTime)
    }
}
