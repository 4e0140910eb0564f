/*
 * Polls the weapon trigger on every fixed-time-step tick while the entity is in battle, and sends
 * a shoot request whenever the trigger is pulled and a shot is allowed. Permission comes from a
 * query: a message is sent to the entity and its allowed flag is read back right after the send.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.entity.EntityComponent

class DiscreteShotTrigger : EntityComponent(), TickFunction {

    private lateinit var trigger: WeaponTrigger


    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    override fun initComponent() {
        trigger = entity getComponent WeaponTrigger::class
        // Ticking is tied to battle membership, so outside a battle the trigger state is never
        // examined.
        entity on AddToBattleMessage::class then { world.addTickFunction(this) }
        entity on RemoveFromBattleMessage::class then { world.removeTickFunction(this) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (trigger.isPulled) {
            if (isShotAllowed(time)) {
                entity send ShootMessage
            }
        }
    }

    private fun isShotAllowed(time: Int): Boolean {
        val message = IsShotAllowedMessage.get(time)
        entity send message
        return message.allowed
    }
}
