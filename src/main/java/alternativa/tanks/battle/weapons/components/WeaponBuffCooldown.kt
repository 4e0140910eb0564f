/*
 * Blocks shots for a set time after the weapon buff ends. A WeaponBuffedMessage with buffed false
 * opens the window, IsShotAllowedMessage is denied while it lasts, and WeaponEnabledMessage clears
 * it.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage

class WeaponBuffCooldown : EntityComponent() {

    private var buffShotCooldownMs: Int = 0

    fun init(buffShotCooldownMs: Int) {
        this.buffShotCooldownMs = buffShotCooldownMs
    }

    private var cooldownEndTime: Int = 0

    override fun initComponent() {
        entity.on(WeaponEnabledMessage::class, 0, false) {
            cooldownEndTime = 0
        }
        entity.on(WeaponBuffedMessage::class, 100, false) {
            if (!it.buffed) {
                // Timed on world.gameTime. For example, at gameTime 5000 with a 2000 ms cooldown,
                // shots are denied until 7000.
                cooldownEndTime = world.gameTime + buffShotCooldownMs
            }
        }
        entity.on(IsShotAllowedMessage::class, 0, false) {
            it.denyIf(world.gameTime < cooldownEndTime)
        }
    }
}
