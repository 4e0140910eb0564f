/*
 * Holds one shell sample: a client time with a direction and a position vector, printable as a
 * single bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.math.Vector3

open class ShellState {
  var clientTime : Int = 0

  lateinit var direction : Vector3

  lateinit var position : Vector3

  /**
   * Here clientTime starts at 0 while direction and position stay unset, so toString throws until
   * both vectors are assigned.
   */
  constructor() {
  }


  constructor(clientTime : Int, direction : Vector3, position : Vector3) {
    this.clientTime = clientTime
    this.direction = direction
    this.position = position
  }


  override fun toString(): String {
    var res = "ShellState "
    res += "["
    res += "clientTime = " + clientTime + " "
    res += "direction = " + direction + " "
    res += "position = " + position + " "
    res += "]"
    return res
  }
}
