/*
 * Payload-free singleton message; ShootingHint starts its tap animation when its entity receives
 * it.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowShootingHint : EntityMessage
