/*
 * Makes a bot drive steer and move along a fixed direction.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SetNavigationDirection(val direction: Vector3) : EntityMessage
