/*
 * Stateless entity message that BonusEffectApplier sends when the damage effect stops.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object ResetDamageMultiplier : EntityMessage
