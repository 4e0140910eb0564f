/*
 * Replaces a bot drive's waypoint list with these points in order.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SetNavigationPath(val path: List<Vector3>) : EntityMessage
