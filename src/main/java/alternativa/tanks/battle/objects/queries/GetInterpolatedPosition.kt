/*
 * Query message that carries an interpolated position in a preallocated vector.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetInterpolatedPosition : EntityMessage {
    val position = Vector3()
}
