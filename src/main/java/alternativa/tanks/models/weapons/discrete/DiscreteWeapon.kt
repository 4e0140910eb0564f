/*
 * Declares the shot requests for a discrete weapon: an aimed shot with targets and a dummy shot.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

interface DiscreteWeapon {

    fun tryToShoot(clientTime: Int, direction: Vector3, targets: List<BattleEntity>)

    fun tryToDummyShoot(clientTime: Int, direction: Vector3)

}
