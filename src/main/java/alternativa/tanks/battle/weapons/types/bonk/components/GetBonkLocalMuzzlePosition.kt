/*
 * Request message whose two vectors a handler fills in place with local muzzle position and hit
 * direction.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetBonkLocalMuzzlePosition : EntityMessage {
    val muzzlePosition = Vector3()

    val hitDirection = Vector3()
}
