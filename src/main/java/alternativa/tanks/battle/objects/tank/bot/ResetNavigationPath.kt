/*
 * Tells a bot drive to drop its path and direction, then stop.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.tanks.entity.EntityMessage

object ResetNavigationPath: EntityMessage
