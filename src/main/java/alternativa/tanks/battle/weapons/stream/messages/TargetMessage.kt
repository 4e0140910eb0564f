/*
 * Entity message holding a mutable list of conic-area targets that receivers can fill, filter and
 * clear, so one instance can be reused.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.shared.ConicAreaTarget

class TargetMessage : EntityMessage {

    val targets: MutableList<ConicAreaTarget> = ArrayList()

    fun filterTargets(predicate: (BattleEntity) -> Boolean) {
        // Drops, in place, every target whose targetEntity fails the predicate.
        targets.removeAll { !predicate(it.targetEntity) }
    }

    fun clear() {
        targets.clear()
    }
}
