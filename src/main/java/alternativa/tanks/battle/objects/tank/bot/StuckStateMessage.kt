/*
 * Starts a bot drive's unstuck run: a brief straight drive in alternating directions.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.tanks.entity.EntityMessage

object StuckStateMessage : EntityMessage
