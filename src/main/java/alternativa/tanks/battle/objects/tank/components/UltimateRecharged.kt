/*
 * Payload-free singleton message, where the object itself is the signal.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object UltimateRecharged : EntityMessage
