/*
 * Construction data for the bonus light model: an intensity plus two ColorAdjustParams sets.
 * MapBonusLightModelBase registers the codec for this class under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class MapBonusLightCC() {
  var bonusLightIntensity: Float = 0.0f
  
  /**
   * Both adjust sets are lateinit and must be assigned, by the three-argument constructor or
   * directly, before they are read or printed.
   */
  lateinit var hwColorAdjust: ColorAdjustParams
  
  lateinit var softColorAdjust: ColorAdjustParams
  
  constructor(bonusLightIntensity: Float, hwColorAdjust: ColorAdjustParams, softColorAdjust: ColorAdjustParams) : this() {
    this.bonusLightIntensity = bonusLightIntensity
    this.hwColorAdjust = hwColorAdjust
    this.softColorAdjust = softColorAdjust
  }
  
  override fun toString(): String {
    var output = "MapBonusLightCC ["
    output += "bonusLightIntensity = " + this.bonusLightIntensity + " "
    output += "hwColorAdjust = " + this.hwColorAdjust + " "
    output += "softColorAdjust = " + this.softColorAdjust + " "
    output += "]"
    return output
  }
}
