/*
 * Carries one shot's hit report (a shot number, a list of shell states and a list of target
 * positions) and prints them as one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

open class ShellHit {
  lateinit var states : List<ShellState>
  lateinit var targets : List<TargetPosition>

  var shotId : Int = 0

  /**
   * This constructor leaves states and targets unset, so reading either one, including through
   * toString, throws until both are assigned.
   */
  constructor() {
  }


  constructor(shotId : Int, states : List<ShellState>, targets : List<TargetPosition>) {
    this.shotId = shotId
    this.states = states
    this.targets = targets
  }


  override fun toString(): String {
    var res = "ShellHit "
    res += "["
    res += "shotId = " + shotId + " "
    res += "states = " + states + " "
    res += "targets = " + targets + " "
    res += "]"
    return res
  }
}
