/*
 * Carries only a new globalLockPoint; the target is not repeated.
 */
package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class UpdateLockMessage(val globalLockPoint: Vector3) : EntityMessage
