/*
 * Marker message with no data; HornetUltimateEffectComponent fades out its radar effect on it.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.tanks.entity.EntityMessage

object HornetUltimateDeactivated : EntityMessage
