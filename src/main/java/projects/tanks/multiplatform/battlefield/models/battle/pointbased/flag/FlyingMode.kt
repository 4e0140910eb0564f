/*
 * Lists the five values a FlagFlyPoint's mode field can hold.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

enum class FlyingMode {
  FLY,
  ROLL,
  IMPACT,
  DROP,
  KILL
}
