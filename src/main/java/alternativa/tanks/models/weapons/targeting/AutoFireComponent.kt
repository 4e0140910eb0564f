/*
 * Binds the shot action to the weapon trigger: pressing sends DisableAutoFireHighlighted and pulls
 * the trigger, while releasing sends EnableAutoFireHighlighted and releases it.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class AutoFireComponent : EntityComponent() {
    private lateinit var weaponTrigger: WeaponTrigger

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        input.addActionBinding(GameAction.SHOT, ::toggleTrigger)
        // Any saved pull is dropped whenever the weapon becomes enabled again.
        entity.on(WeaponEnabledMessage::class, 0, false) {
            weaponTrigger.clearSavedPull()
        }
    }

    private fun toggleTrigger(e: GameActionEvent) {
        val pressed = e.isPressed
        if (pressed) {
            // Manual firing turns auto-fire highlighting off until the key is released.
            entity.send(DisableAutoFireHighlighted)
            weaponTrigger.pull()
        } else {
            entity.send(EnableAutoFireHighlighted)
            weaponTrigger.release()
        }
    }
}
