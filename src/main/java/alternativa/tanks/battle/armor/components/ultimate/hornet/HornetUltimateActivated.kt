/*
 * Marker message with no data; HornetUltimateEffectComponent starts its radar effect on it.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.tanks.entity.EntityMessage

object HornetUltimateActivated : EntityMessage
