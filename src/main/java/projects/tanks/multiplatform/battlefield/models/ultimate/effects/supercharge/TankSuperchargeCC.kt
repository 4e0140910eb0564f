/*
 * Holds one mutable supercharge flag, which is false with the empty constructor, and prints as
 * "TankSuperchargeCC [superchargeEnabled = true ]" when the flag is set.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge

open class TankSuperchargeCC {
  var superchargeEnabled: Boolean = false

  constructor() {
  }

  override fun toString(): String {
    var result = "TankSuperchargeCC ["
    result += "superchargeEnabled = " + superchargeEnabled + " "
    result += "]"
    return result
  }

  constructor(superchargeEnabled: Boolean) {
    this.superchargeEnabled = superchargeEnabled
  }
}
