/*
 * Payload-free singleton entity message; it is shared by every sender.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object DisableTurretCentering : EntityMessage
