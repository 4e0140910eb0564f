/*
 * Plain holder for a flamethrower's coneAngle and range. The two-argument constructor fills both,
 * the empty one leaves them at zero, and toString prints both.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

public class FlameThrowerCC {
  public var coneAngle: Float = 0.0f

  public var range: Float = 0.0f

  public override fun toString(): String {
  	var res: String = "FlameThrowerCC ["
  	res += "coneAngle = ${coneAngle} "
  	res += "range = ${range} "
  	res += "]"
  	return res
  }

  constructor() {}

  constructor(coneAngle: Float, range: Float) {
    this.coneAngle = coneAngle
    this.range = range
  }
}
