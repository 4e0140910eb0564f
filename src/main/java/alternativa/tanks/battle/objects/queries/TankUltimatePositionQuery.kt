/*
 * Query message whose preallocated vector receives a tank's ultimate position.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class TankUltimatePositionQuery : EntityMessage {
    val position = Vector3()
}
