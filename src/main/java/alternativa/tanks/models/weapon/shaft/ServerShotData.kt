/*
 * Holds one shot's hit points, target tank, incarnation and positions; only the tank reference
 * cannot be reassigned after construction.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

class ServerShotData(
    var staticHitPoint: Vector3?,
    var hitPoint: Vector3?,
    val tank: IGameObject?,
    var incarnation: Int,
    var tankPosition: Vector3?,
    var targetPositionGlobal: Vector3?
)
