/*
 * Entity message carrying the bonus type whose effect is to be applied.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class ApplyBonusEffect(
    val bonusType: BonusesType
) : EntityMessage
