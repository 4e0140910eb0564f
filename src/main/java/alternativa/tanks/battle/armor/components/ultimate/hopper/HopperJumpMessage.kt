/*
 * Marker message with no data; HopperUltimateComponent answers it by adding upward jump velocity.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.tanks.entity.EntityMessage

object HopperJumpMessage : EntityMessage
