/*
 * Forwards client-side shell hit reports to the server in three forms: a tank hit with the
 * target's user and current position, a hit on static geometry, and a trajectory hit packed into a
 * ShellHit. Each call turns battle entities into the plain values the server call takes, and the
 * model holds no state apart from one reusable position query.
 */
package alternativa.tanks.models.tank.remoteupdating

import alternativa.math.Vector3
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.user.remoteupdating.RemoteShellHitModelBase

class RemoteShellHitModel : RemoteShellHitModelBase(), RemoteShellHitServerInterface {

    /**
     * A single query instance is reused by every tankHit; the result of sending it to the target
     * supplies the position given to the server.
     */
    private val getPosition = GetPosition()

    override fun tankHit(flightTimeMs: Int, shellId: Int, targetEntity: BattleEntity, impactPoints: List<Vector3>) {
        val target = send(getPosition, targetEntity)
        server.tankHit(flightTimeMs, shellId, targetEntity.getUser(), target.position, impactPoints)
    }

    override fun staticHit(flightTimeMs: Int, shellId: Int, impactPoints: List<Vector3>) {
        server.staticHit(flightTimeMs, shellId, impactPoints)
    }

    override fun trajectoryHit(flightTimeMs: Int, shellId: Int, states: ShellStates, target: BattleEntity?) {
        // With no target, the hit carries an empty position list; otherwise it carries exactly one
        // entry, the target position from BattleUtils.
        val targetPositions = if (target == null) {
            emptyList()
        } else {
            listOf(BattleUtils.getTargetPosition(target))
        }
        val shellHit = ShellHit(
                shellId,
                states.controlStates,
                targetPositions
        )
        server.trajectoryHit(flightTimeMs, shellHit)
    }
}
