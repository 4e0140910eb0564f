/*
 * Stateless entity message that BonusEffectApplier sends when the armor effect stops.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object ResetDamageResistance : EntityMessage
