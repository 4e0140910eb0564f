/*
 * Holds the two float settings of the freeze model's constructor data, for which FreezeModelBase
 * registers a codec. Both default to 0 when the no-argument constructor is used.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

open class FreezeCC() {
  var damageAreaConeAngle: Float = 0f

  var damageAreaRange: Float = 0f
  constructor(damageAreaConeAngle: Float, damageAreaRange: Float) : this() {
    this.damageAreaConeAngle = damageAreaConeAngle
    this.damageAreaRange = damageAreaRange
  }

  override fun toString(): String {
    var s = "FreezeCC ["
    s += "damageAreaConeAngle = $damageAreaConeAngle "
    s += "damageAreaRange = $damageAreaRange "

    return "$s]"
  }
}
