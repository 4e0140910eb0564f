/*
 * Entity message whose shell id, barrel index and direction are fixed, while position stays
 * reassignable.
 */
package alternativa.tanks.battle.weapons.types.scorpio.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CreateAimedRocketMessage(val shellId: Int, val barrelIndex: Byte, val direction: Vector3, var position: Vector3) : EntityMessage
