/*
 * Declares the calls that report shell hits on tanks, on static objects and along a trajectory;
 * trajectoryHit may omit its target, which then defaults to null.
 */
package alternativa.tanks.models.tank.remoteupdating

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity

interface RemoteShellHitServerInterface {
    fun tankHit(flightTimeMs: Int, shellId: Int, targetEntity: BattleEntity, impactPoints: List<Vector3>)

    fun staticHit(flightTimeMs: Int, shellId: Int, impactPoints: List<Vector3>)

    fun trajectoryHit(flightTimeMs: Int, shellId: Int, states: ShellStates, target: BattleEntity? = null)
}
