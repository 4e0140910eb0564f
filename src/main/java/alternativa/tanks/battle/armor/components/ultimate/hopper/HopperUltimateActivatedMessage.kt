/*
 * Marker message with no data; HopperUltimateEffectComponent answers it with a wave effect and a
 * sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.tanks.entity.EntityMessage

object HopperUltimateActivatedMessage : EntityMessage
