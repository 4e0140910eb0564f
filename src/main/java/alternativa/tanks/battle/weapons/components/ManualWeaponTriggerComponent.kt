/*
 * Routes the SHOT input action to the entity's WeaponTrigger: pressing pulls it, releasing
 * releases it, and each WeaponEnabledMessage clears any saved pull.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class ManualWeaponTriggerComponent:EntityComponent() {

    lateinit var trigger: WeaponTrigger

    override fun initComponent() {
        // The trigger is resolved before the binding is added, so shoot never touches the lateinit
        // field uninitialized; the entity must carry a WeaponTrigger.
        trigger = entity.getComponent(WeaponTrigger::class)
        input.addActionBinding(GameAction.SHOT, this::shoot)
        // Drops any pull saved before the weapon was enabled.
        entity.on(WeaponEnabledMessage::class, 0, false){
            trigger.clearSavedPull()
        }
    }

    private fun shoot(e:GameActionEvent){
        if(e.isPressed){
            trigger.pull()
        }else{
            trigger.release()
        }
    }

}
