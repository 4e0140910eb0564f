/*
 * Turns charge updates and jamming on and off into lock and unlock messages for the
 * nuclear-recharge supply. Each condition uses its own reason code (32 or 64), so an unlock for
 * one code leaves the other untouched. The charge limit comes from ConfigureNuclearRecharge.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType

class NuclearRechargeComponent : EntityComponent() {
    /**
     * Starts at 0, so before ConfigureNuclearRecharge arrives any charge above 0 sends a lock.
     */
    @JvmField
    var maximumChargePercent = 0


    override fun initComponent() {
        entity.on(ConfigureNuclearRecharge::class, 0, false) { event ->
            maximumChargePercent = event.maximumChargePercent
        }

        // Lock reason 32: charge is above the configured maximum
        entity.on(LocalUltimateUpdateMessage::class, 0, false) {message ->
            if (message.charge > maximumChargePercent) {
                // Only a charge strictly above the limit locks: with a limit of 80, a charge of 81
                // locks and 80 unlocks.
                entity.send(LockInventoryMessage(32,
                        SupplyType.NUCLEAR_RECHARGE))
            } else {
                // Sent on every update at or below the limit, even if no lock was sent before.
                entity.send(UnlockInventoryMessage(32,
                        SupplyType.NUCLEAR_RECHARGE))
            }
        }

        // Lock reason 64: jamming
        entity.on(JammingOnMessage::class, 0, false) {
            entity.send(LockInventoryMessage(64, SupplyType.NUCLEAR_RECHARGE))
        }

        entity.on(JammingOffMessage::class, 0, false) {
            entity.send(UnlockInventoryMessage(64, SupplyType.NUCLEAR_RECHARGE))
        }
    }
}
