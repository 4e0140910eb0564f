/*
 * Mutable record of one mine, the element type of BattleMineCC.battleMines, holding activation
 * flags, identifiers, owner and position.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.math.Vector3

class BattleMine {
  var activated: Boolean = false

  var expirationMine: Boolean = false

  var expirationTaskId: Long = 0

  var mineId: Long = 0

  var ownerId: Long = 0

  /**
   * Unset after the no-arg constructor; reading it, toString included, throws until it is
   * assigned.
   */
  lateinit var position: Vector3

  /**
   * Leaves flags false and IDs 0; callers must set position before use.
   */
  constructor() {
  }

  constructor(activated: Boolean, expirationMine: Boolean, expirationTaskId: Long, mineId: Long, ownerId: Long, position: Vector3) {
    this.activated = activated
    this.expirationMine = expirationMine
    this.expirationTaskId = expirationTaskId
    this.mineId = mineId
    this.ownerId = ownerId
    this.position = position
  }

  override fun toString(): String {
    var res = "BattleMine ["
    res += "activated = " + activated + " "
    res += "expirationMine = " + expirationMine + " "
    res += "expirationTaskId = " + expirationTaskId + " "
    res += "mineId = " + mineId + " "
    res += "ownerId = " + ownerId + " "
    res += "position = " + position + " "
    res += "]"
    return res
  }
}
