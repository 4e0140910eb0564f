/*
 * Message carrying a meteor's start point, end point and flight speed.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class Spawn(val startPosition: Vector3, val endPosition: Vector3, val speed: Float): EntityMessage
