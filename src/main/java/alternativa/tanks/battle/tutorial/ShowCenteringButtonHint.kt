/*
 * Payload-free singleton message; its type alone marks a centering-button hint.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowCenteringButtonHint : EntityMessage
