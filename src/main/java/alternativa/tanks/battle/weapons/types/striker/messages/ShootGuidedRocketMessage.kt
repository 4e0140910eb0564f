/*
 * Names the target only by its Long id, along with localLockPoint.
 */
package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ShootGuidedRocketMessage(val targetId: Long, val localLockPoint: Vector3) : EntityMessage
