/*
 * Query message whose preallocated vector receives the hull skin position.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class HullSkinPositionQuery : EntityMessage {
    val position = Vector3()
}
