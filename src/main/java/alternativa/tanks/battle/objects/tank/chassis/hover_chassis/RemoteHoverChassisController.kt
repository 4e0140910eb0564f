/*
 * Applies hover chassis control states that arrive in HoverChassisCommandMessage. Each state is
 * copied into the local state first. The lock mask can then clear the chassis control and, on
 * unlock, restore the latest command received while it was locked.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.HoverChassisCommandMessage
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

class RemoteHoverChassisController : EntityComponent(), ChassisLocker {
  lateinit var chassis: HoverChassis
  val state: HoverChassisControlState = HoverChassisControlState()
  val lockMask: LockMask

  init {
    lockMask = LockMask { mask: Boolean ->
      if (mask) {
        chassis.resetControl()
      } else {
        chassis.controlState.init(state)
      }
    }
  }

  override fun initComponent() {
    chassis = entity.getComponent(HoverChassis::class)
    entity.on(HoverChassisCommandMessage::class, 0, false) { applyControl(it.state) }
  }

  override fun lock(bits: Int) {
    lockMask.lock(bits)
  }

  override fun unlock(bits: Int) {
    lockMask.unlock(bits)
  }

  private fun applyControl(newState: HoverChassisControlState) {
    state.init(newState)
    // While locked, the command is only stored, so the unlock callback applies the newest one.
    if (lockMask.isNotLocked) {
      chassis.controlState.init(state)
    }
  }
}
