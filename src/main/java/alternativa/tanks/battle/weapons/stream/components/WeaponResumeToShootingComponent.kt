/*
 * Sends `ResumeToShootingMessage` on a `FoundHighlightedTarget` event only when three things hold:
 * the weapon status rose since the previous event, it is above `ENERGY_TO_SWITCH` (0.15), and the
 * trigger is pulled. For example, with prev 0.1 and now 0.2 while the trigger is held, it sends;
 * if the next event also reads 0.2, it does not, because the status did not rise.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.FoundHighlightedTarget

class WeaponResumeToShootingComponent : EntityComponent() {
    @JvmField
    var prevStatus: Float = 0.0f

    private lateinit var weaponStatus: WeaponStatus
    private lateinit var weaponTrigger: WeaponTrigger

    override fun initComponent() {
        weaponStatus = entity.getComponent(WeaponStatus::class)
        weaponTrigger = entity.getComponent(WeaponTrigger::class)

        entity.on<FoundHighlightedTarget> {
            if (weaponStatus.weaponStatus > prevStatus) {
                // Status increasing
                if (weaponStatus.weaponStatus > ENERGY_TO_SWITCH) {
                    if (weaponTrigger.isPulled) {
                        entity.send(ResumeToShootingMessage)
                    }
                }
            }

            // Updated on every event, even when nothing is sent, so the rise is always measured
            // from the last event.
            prevStatus = weaponStatus.weaponStatus
        }
    }

    companion object {
        const val ENERGY_TO_SWITCH = 0.15f
    }
}
