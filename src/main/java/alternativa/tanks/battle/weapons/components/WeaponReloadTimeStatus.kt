/*
 * Reports reload progress as a fraction that reaches 1 once the reload end time has passed, worked
 * out from ReloadTimeComponent and the world's game time. When a stun starts, the current value is
 * captured and reported instead until the stun ends or the weapon is re-enabled.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage

class WeaponReloadTimeStatus : EntityComponent(), WeaponStatus {
    // While stunned, the status stays frozen at the value it had when the stun began
    override val weaponStatus: Float
        get() = if (stunned) weaponStatusBeforeStun else currentStatus

    private lateinit var reloadTimeComponent: ReloadTimeComponent

    private var stunned = false
    private var weaponStatusBeforeStun: Float = 0f

    private val currentStatus: Float
        get() {
            val currentTime = world.gameTime
            return if (reloadTimeComponent.reloadTimeEnd > currentTime)
                // Example: reloadTimeMs 2000 with 500 ms left gives 1 - 500/2000 = 0.75.
                1f - (reloadTimeComponent.reloadTimeEnd - currentTime).toFloat() / reloadTimeComponent.reloadTime.reloadTimeMs
            else 1f
        }

    override fun initComponent() {
        reloadTimeComponent = entity.getComponent(ReloadTimeComponent::class)

        entity.on(EnableStunEffect::class, 0, false) {
            stunned = true
            weaponStatusBeforeStun = currentStatus
        }
        entity.on(DisableStunEffect::class, 0, false) { stunned = false }
        entity.on(WeaponEnabledMessage::class, 0, false) { stunned = false }
        // Losing a buff marks the frozen value as fully reloaded, which only shows while stunned.
        entity.on(WeaponBuffedMessage::class, 0, false) { if (!it.buffed) weaponStatusBeforeStun = 1f }
    }
}
