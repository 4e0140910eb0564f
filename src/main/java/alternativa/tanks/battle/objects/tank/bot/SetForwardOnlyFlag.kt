/*
 * Sets a bot drive to never reverse, turning in place instead.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.tanks.entity.EntityMessage

object SetForwardOnlyFlag : EntityMessage
