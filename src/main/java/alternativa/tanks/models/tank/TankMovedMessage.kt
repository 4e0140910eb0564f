/*
 * A reusable entity message carrying a tank, its previous position and a TankState command.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.types.TankState

class TankMovedMessage(
  var tank: BattleEntity? = null,
  val prevPosition: Vector3 = Vector3(),
  var command: TankState? = null,
) : EntityMessage {

  /**
   * Refills this same instance and returns it, so one message object can be reused. prevPosition
   * is written into the message's own vector through init, because the property is a val and
   * cannot be reassigned.
   */
  operator fun invoke(tank: BattleEntity?, prevPosition: Vector3, command: TankState?): TankMovedMessage {
    this.tank = tank
    this.prevPosition.init(prevPosition)
    this.command = command
    return this
  }
}
