/*
 * Implements ShellWeaponCommunication with methods that do nothing, so a shell weapon can hold a
 * non-null communication object without sending any shot or hit. The class is open, so a subclass
 * can override just the calls it needs.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity

open class DummyShellWeaponCommunication : ShellWeaponCommunication {

    override fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity?) {}

    override fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {}

    override fun tryToShootToPosition(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {}

    override fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3) {}

    override fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {}

    companion object {
        /**
         * Shared instance. The class keeps no state, so one object can serve every caller.
         */
        val INSTANCE: ShellWeaponCommunication = DummyShellWeaponCommunication()
    }

}
