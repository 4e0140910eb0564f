/*
 * Holds a flag's flight track: timed FlagFlyPoint entries, a current time and a falling flag.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

open class ClientFlagFlyingData {

  var currentTime: Int = 0
  var falling: Boolean = false
  /**
   * Lateinit, so after the no-arg constructor, reading points (toString included) throws until it
   * is assigned.
   */
  lateinit var points: List<FlagFlyPoint>

  constructor()

  constructor(
    currentTime: Int,
    falling: Boolean,
    points: List<FlagFlyPoint>
  ) {
    this.currentTime = currentTime
    this.falling = falling
    this.points = points
  }

  override fun toString(): String {
    return buildString {
      append("ClientFlagFlyingData [")
      append("currentTime = $currentTime ")
      append("falling = $falling ")
      append("points = $points ")
      append("]")
    }
  }
}
