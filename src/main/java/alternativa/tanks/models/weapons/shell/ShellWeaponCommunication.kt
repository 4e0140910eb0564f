/*
 * Declares the requests a shell weapon makes. Three kinds of shot carry a shot id and a direction.
 * A dummy shot carries only the time and barrel index. A hit report refers back to a shot by the
 * same shot id.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity

interface ShellWeaponCommunication {

    fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3)

    fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3)

    fun tryToShootToPosition(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3)

    fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte)

    /**
     * The target defaults to null, for a hit that names no entity.
     */
    fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity? = null)

}
