/*
 * Tracks a remotely fired artillery shell. It records the shell id, start time and initial
 * direction when the shell is initialised, and passes each state-update message into a ShellStates
 * trajectory record. Tank and static hits are reported to the server interface together with the
 * elapsed physics time. `init` must supply the server interface before any hit message arrives,
 * and `initComponent` must run before updates, because it binds the raycast shell and creates the
 * trajectory record.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface

class RemoteArtilleryShellComponent : EntityComponent() {
  lateinit var serverInterface : RemoteShellHitServerInterface

  var shellId = 0

  var startTime = 0

  lateinit var raycastShell : RaycastShell

  lateinit var shellStates : ShellStates

  var firstUpdate = true

  val startDirection = Vector3()

  fun init(serverInterface : RemoteShellHitServerInterface) {
    this.serverInterface = serverInterface
  }

  override fun initComponent() {
    raycastShell = entity.getComponent(RaycastShell::class)
    shellStates = ShellStates(world.collisionDetector)
    // Resetting the flag when the entity is re-added makes the next update restart the trajectory
    // instead of extending the old one.
    entity.on(AddToBattleMessage::class, 10, false) {
      firstUpdate = true
    }
    entity.on(ShellStateUpdateMessage::class, 0, false) {
      updateState()
    }
    entity.on(TankHitMessage::class, 0, false, this::tankHit)
    entity.on(StaticHitMessage::class, 0, false, this::staticHit)
    entity.on(InitShellMessage::class, 0, false) {
      shellId = it.shellId
      // Hit reports measure elapsed time from this moment; for example, a hit at physics time 1500
      // with a start of 1200 reports 300.
      startTime = world.physicsTime
      startDirection.init(it.direction)
    }
  }

  // The first update after entering the battle starts the trajectory along the initial shot direction
  private fun updateState() {
    if (firstUpdate) {
      firstUpdate = false
      shellStates.start(world.physicsTime, raycastShell.currPosition, startDirection)
    } else {
      // Later updates extend the trajectory using the shell's current flight direction rather than
      // the stored start direction.
      shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
    }
  }

  private fun tankHit(m : TankHitMessage) {
    val i = world.physicsTime - startTime
    serverInterface.trajectoryHit(i, shellId, shellStates, m.targetEntity)
  }

  private fun staticHit(m : StaticHitMessage) {
    val i = world.physicsTime - startTime
    // There is no target entity here, so the trajectory and elapsed time are reported without one.
    serverInterface.trajectoryHit(i, shellId, shellStates)
  }
}
