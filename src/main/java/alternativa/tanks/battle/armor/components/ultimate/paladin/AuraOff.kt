/*
 * Singleton entity message with no data, signalling the AuraOff event.
 */
package alternativa.tanks.battle.armor.components.ultimate.paladin

import alternativa.tanks.entity.EntityMessage

object AuraOff : EntityMessage
