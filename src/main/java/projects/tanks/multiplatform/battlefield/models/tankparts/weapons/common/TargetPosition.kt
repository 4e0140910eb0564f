/*
 * Holds one aimed-at target: the game object, its position and orientation, and the turret angle,
 * with a toString listing all four.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

class TargetPosition {
  lateinit var orientation: Vector3
  lateinit var position: Vector3
  lateinit var target: IGameObject
  var turretAngle: Float = 0.0F

  /**
   * The empty constructor leaves the three lateinit fields unset; reading them, toString included,
   * throws until they are assigned.
   */
  constructor()

  constructor(orientation: Vector3, position: Vector3, target: IGameObject, turretAngle: Float) {
    this.orientation = orientation
    this.position = position
    this.target = target
    this.turretAngle = turretAngle
  }

  override fun toString(): String {
    var res = "TargetPosition ["
    res += "orientation = $orientation" + " "
    res += "position = $position" + " "
    res += "target = $target" + " "
    res += "turretAngle = $turretAngle" + " "
    res += "]"
    return res
  }

}
