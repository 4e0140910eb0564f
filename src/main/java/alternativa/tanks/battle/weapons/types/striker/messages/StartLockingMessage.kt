/*
 * Begins a lock at a global point, with a mutable targetId and a flag for a new target.
 */
package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class StartLockingMessage(var targetId: Long,
                          val globalLockPoint: Vector3,
                          val isNewTarget: Boolean) : EntityMessage
