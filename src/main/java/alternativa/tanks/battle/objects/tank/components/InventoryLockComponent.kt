/*
 * Turns tank events into inventory lock and unlock messages sent back to the same entity. Stun on
 * and off, the client tank state and the battle's without-supplies flag each send a lock or unlock
 * with their own fixed value, and each lock pairs with an unlock of the same value. Every state
 * message also resends the supplies lock or unlock, so that lock is applied again on each state
 * change.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.ServiceDelegate
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService

class InventoryLockComponent: EntityComponent() {
    lateinit var healthComponent: HealthComponent
    private val battleInfoService: BattleInfoService by ServiceDelegate()

    override fun initComponent() {
        healthComponent = entity.getComponent(HealthComponent::class)
        entity.on(ClientTankStateMessage::class, handler = ::lockOnTankState)
        entity.on(EnableStunEffect::class) {
            entity.send(LockInventoryMessage(16))
        }
        entity.on(DisableStunEffect::class) {
            entity.send(UnlockInventoryMessage(16))
        }
    }

    /**
     * Any state other than ACTIVE locks with value 1, and ACTIVE unlocks it.
     */
    internal fun lockOnTankState(m: ClientTankStateMessage) {
        if (m.state == ClientTankState.ACTIVE) {
            entity.send(UnlockInventoryMessage(1))
        } else {
            entity.send(LockInventoryMessage(1))
        }

        lockIfWithoutSupplies()
    }

    private fun lockIfWithoutSupplies() {
        val noSupplies: Boolean = battleInfoService.withoutSupplies
        if (noSupplies) {
            entity.send(LockInventoryMessage(8))
        } else {
            entity.send(UnlockInventoryMessage(8))
        }
    }
}
