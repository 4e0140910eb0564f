/*
 * An entity message that pairs a bonus with the tank entity touching it.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class BonusTankCollisionMessage(val bonus: Bonus, val tank: BattleEntity) : EntityMessage
