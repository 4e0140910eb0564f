/*
 * Property delegate that holds a weapon's current target entity and clears it automatically when
 * that entity is removed from battle. Setting a new value detaches the listener from the previous
 * target before subscribing to the new one's RemoveFromBattleMessage, so at most one binding
 * exists at a time.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.BattleEntity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeaponTarget : ReadWriteProperty<Any, BattleEntity?> {

    private var target: BattleEntity? = null
    private var targetDestructionBinding: SignalBinding? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): BattleEntity? {
        return target
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: BattleEntity?) {
        // Assigning the same target again does nothing, so no duplicate listener is attached.
        if (target != value) {
            removeDestructionListener()
            target = value
            if (value != null) {
                targetDestructionBinding = value.on(RemoveFromBattleMessage::class, 0, false) {
                    // The binding is dropped inside the handler, so a later reassignment does not
                    // detach it a second time.
                    removeDestructionListener()
                    target = null
                }
            }
        }
    }

    private fun removeDestructionListener() {
        targetDestructionBinding?.detach()
        targetDestructionBinding = null
    }
}
