/*
 * Hands a guided rocket its target as an entity reference, plus the localLockPoint.
 */
package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class InitGuidedRocketMessage(val target: BattleEntity, val localLockPoint: Vector3) : EntityMessage
