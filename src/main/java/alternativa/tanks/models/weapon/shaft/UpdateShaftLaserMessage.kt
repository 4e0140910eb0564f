/*
 * Message carrying Shaft laser state: a projection on the vertical axis, plus an optional target
 * and hit point, where null means none.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class UpdateShaftLaserMessage(
        var projectionOnVerticalAxis: Float = 0f,
        var target: IGameObject? = null,
        var targetHitPoint: Vector3? = null
) : EntityMessage
