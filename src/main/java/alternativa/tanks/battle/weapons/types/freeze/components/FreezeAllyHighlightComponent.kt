/*
 * Settles whether a freeze weapon may highlight an ally: for each IsHighlightAllyAllowedMessage
 * naming an ally, it reads that ally's temperature through GetTemperature and denies the highlight
 * at zero or below.
 */
package alternativa.tanks.battle.weapons.types.freeze.components

import alternativa.tanks.battle.objects.tank.tankskin.GetTemperature
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class FreezeAllyHighlightComponent: EntityComponent() {

    val getTemperature = GetTemperature()

    override fun initComponent() {
        entity.on(IsHighlightAllyAllowedMessage::class, 0, false) {
            // Messages without an ally pass through untouched.
            val allyEntity = it.allyEntity ?: return@on
            // Allies that are not heated are not highlighted
            it.denyIf(getTemperature.send(allyEntity).temperature <= 0.0f)
        }
    }
}
