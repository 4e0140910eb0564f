/*
 * Stops an ally from being highlighted while that ally is at full health, by asking the ally
 * entity itself through an IsFullHealth message.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.tanks.battle.objects.tank.components.IsFullHealth
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class IsisAllyHighlightComponent : EntityComponent() {
    private val isFullHealth: IsFullHealth = IsFullHealth()

    override fun initComponent() {
        entity.on(IsHighlightAllyAllowedMessage::class) {
            // A message without an ally entity is left as it is.
            val ally = it.allyEntity ?: return@on
            it.denyIf(isFullHealth.send(ally).isFull)
        }
    }
}
