/*
 * Entity message that carries the points where a meteor spawns and ends.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class LaunchMeteor(val spawnPosition: Vector3, val endPosition: Vector3) : EntityMessage
