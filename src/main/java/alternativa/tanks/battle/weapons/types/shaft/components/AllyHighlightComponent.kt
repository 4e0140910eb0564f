/*
 * Answers ally-highlight queries for this entity: when an IsHighlightAllyAllowedMessage names an
 * ally, highlighting is denied if healing is disabled or the ally reports full health.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.battle.objects.tank.components.IsFullHealth
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class AllyHighlightComponent : EntityComponent() {
    @JvmField
    val isFullHealth: IsFullHealth = IsFullHealth()
    @JvmField
    var healingEnabled: Boolean = false

    fun init(healingEnabled: Boolean) {
        this.healingEnabled = healingEnabled
    }

    override fun initComponent() {
        entity.on<IsHighlightAllyAllowedMessage> {
            // A message with no ally returns early, so no deny is applied to it.
            val allyEntity = it.allyEntity ?: return@on
            val full = isFullHealth.send(allyEntity).isFull
            it.denyIf(!healingEnabled)
            it.denyIf(full)
        }
    }
}
