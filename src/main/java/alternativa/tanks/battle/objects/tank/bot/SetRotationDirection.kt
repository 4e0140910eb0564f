/*
 * Makes a bot drive turn toward a direction without moving forward.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SetRotationDirection(val direction: Vector3) : EntityMessage
