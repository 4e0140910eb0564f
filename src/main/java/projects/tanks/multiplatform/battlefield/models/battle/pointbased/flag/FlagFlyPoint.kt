/*
 * Describes one point on a flag's flight path: a FlyingMode, a position, a rotation as four
 * w/x/y/z components and a time. The full constructor sets all of them, while the no-arg one
 * leaves mode and position unset.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3

open class FlagFlyPoint {

  /**
   * Both lateinit fields throw when read, toString included, until they are assigned.
   */
  lateinit var mode: FlyingMode
  lateinit var position: Vector3
  var rotation_w: Double = 0.0
  var rotation_x: Double = 0.0
  var rotation_y: Double = 0.0
  var rotation_z: Double = 0.0
  var time: Int = 0

  constructor()

  constructor(
    mode: FlyingMode,
    position: Vector3,
    rotation_w: Double,
    rotation_x: Double,
    rotation_y: Double,
    rotation_z: Double,
    time: Int
  ) {
    this.mode = mode
    this.position = position
    this.rotation_w = rotation_w
    this.rotation_x = rotation_x
    this.rotation_y = rotation_y
    this.rotation_z = rotation_z
    this.time = time
  }

  override fun toString(): String {
    return buildString {
      append("FlagFlyPoint [")
      append("mode = $mode ")
      append("position = $position ")
      append("rotation_w = $rotation_w ")
      append("rotation_x = $rotation_x ")
      append("rotation_y = $rotation_y ")
      append("rotation_z = $rotation_z ")
      append("time = $time ")
      append("]")
    }
  }
}
