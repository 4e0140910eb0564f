/*
 * Allowed-query message that also carries an optional ally entity, which stays null until
 * assigned.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage
import alternativa.tanks.entity.BattleEntity

class IsHighlightAllyAllowedMessage : IsAllowedMessage() {
    var allyEntity: BattleEntity? = null
}
