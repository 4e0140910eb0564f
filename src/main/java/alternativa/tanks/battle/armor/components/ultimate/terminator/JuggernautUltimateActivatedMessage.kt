/*
 * An entity message listing other tanks; JuggernautUltimateEffectComponent plays a smaller star
 * burst on each one.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class JuggernautUltimateActivatedMessage(val tanks: List<BattleEntity>) : EntityMessage
