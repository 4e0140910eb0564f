/*
 * Query message whose preallocated position vector receives an entity's position.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetPosition : EntityMessage {
    val position = Vector3()
}
