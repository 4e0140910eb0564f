/*
 * Query message whose invoke passes fromPoint to init on its own fromPoint vector and returns
 * itself. tankPoint starts as null.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class NearestAchievableTankPointQuery : EntityMessage {
    var tankPoint: Vector3? = null
    val fromPoint = Vector3()

    operator fun invoke(fromPoint: Vector3): NearestAchievableTankPointQuery {
        this.fromPoint.init(fromPoint)
        return this
    }
}
