/*
 * Entity message naming a facility object and the position where its shell is dispelled.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class AresUltimateShellDispelMessage(
    val facilityObject: IGameObject,
    val position: Vector3) : EntityMessage
