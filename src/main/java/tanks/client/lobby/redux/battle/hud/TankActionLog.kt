/*
 * One log entry pairing two user ids, an optional damage type and a kind defaulting to KILL.
 */
package tanks.client.lobby.redux.battle.hud

import projects.tanks.multiplatform.battlefield.types.DamageType

data class TankActionLog(
  val killer: Long,
  val destroyed: Long,
  val damageType: DamageType? = null,
  val type: ActionLogType = ActionLogType.KILL
)
