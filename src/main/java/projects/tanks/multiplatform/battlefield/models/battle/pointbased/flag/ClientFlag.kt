package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3

/**
 * @property flagCarrierId — id игрока, несущего флаг (0, если флаг не несется).
 * @property flagId — id флага.
 * @property flagPosition — местоположение флага.
 * @property state ENUM Состояние флага:
 *  * AT_BASE
 *  * DROPPED
 *  * CARRIED
 *  * EXILED
 *  * FLYING
 */
open class ClientFlag {

  /**
   * fallingData and state are lateinit, and the no-arg constructor leaves them unset. Reading
   * them, including through toString, throws until both are assigned.
   */
  lateinit var fallingData: ClientFlagFlyingData
  /**
   * This is nullable but defaults to 0L, so a flag with no carrier may hold either 0 or null.
   */
  var flagCarrierId: Long? = 0L
  var flagId: Int = 0
  var flagPosition: Vector3? = null
  lateinit var state: FlagState

  constructor()

  constructor(
    fallingData: ClientFlagFlyingData,
    flagCarrierId: Long?,
    flagId: Int,
    flagPosition: Vector3?,
    state: FlagState
  ) {
    this.fallingData = fallingData
    this.flagCarrierId = flagCarrierId
    this.flagId = flagId
    this.flagPosition = flagPosition
    this.state = state
  }

  override fun toString(): String {
    return buildString {
      append("ClientFlag [")
      append("fallingData = $fallingData ")
      append("flagCarrierId = $flagCarrierId ")
      append("flagId = $flagId ")
      append("flagPosition = $flagPosition ")
      append("state = $state ")
      append("]")
    }
  }
}
