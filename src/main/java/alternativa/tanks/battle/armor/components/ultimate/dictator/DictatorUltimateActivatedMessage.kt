/*
 * Entity message whose only payload is a list of battle entities.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class DictatorUltimateActivatedMessage(val tanks: List<BattleEntity>
) : EntityMessage
