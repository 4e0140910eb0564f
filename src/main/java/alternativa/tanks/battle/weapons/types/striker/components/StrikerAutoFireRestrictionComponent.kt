/*
 * Refuses automatic shots and fire-button toggling while any rockets exist. Whenever either
 * permission message arrives, it queries HasAnyRocketsMessage on the same entity.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.battle.objects.tank.hud.IsFireButtonToggleAllowedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsAutoShotAllowedMessage

class StrikerAutoFireRestrictionComponent : EntityComponent() {

    override fun initComponent() {
        entity.on(IsAutoShotAllowedMessage::class, 0, false) {
            // The flag holds whatever this entity's HasAnyRocketsMessage handlers set during the
            // send; a true value denies the request.
            val has = HasAnyRocketsMessage.send(entity).has
            it.denyIf(has)
        }
        entity.on(IsFireButtonToggleAllowedMessage::class, 0, false) {
            val has = HasAnyRocketsMessage.send(entity).has
            it.denyIf(has)
        }
    }
}
