/*
 * Sent by a bot drive on idle ticks once its unstuck run expires.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.tanks.entity.EntityMessage

object StuckResetMessage : EntityMessage
