/*
 * Holds the shell radius and speed a twins model is constructed with, both defaulting to zero.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

open class TwinsCC(
  var shellRadius:Float = 0.0f,
  var speed:Float = 0.0f
) {

  override fun toString(): String = "TwinsCC [" + "shellRadius = ${shellRadius}" + " " + "speed = ${speed}" + " " + "]"
}
