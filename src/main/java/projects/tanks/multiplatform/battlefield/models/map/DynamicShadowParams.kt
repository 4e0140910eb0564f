/*
 * Mutable holder of shadow and light settings: two angles, an intensity and two colors. All of
 * them stay zero until set by the full constructor or by direct assignment.
 */
package projects.tanks.multiplatform.battlefield.models.map

class DynamicShadowParams() {
  var angleX: Float = 0.0f
  
  var angleZ: Float = 0.0f
  
  var lightColor: Int = 0
  
  var lightIntensity: Float = 0.0f
  
  var shadowColor: Int = 0
  
  constructor(angleX: Float, angleZ: Float, lightColor: Int, lightIntensity: Float, shadowColor: Int) : this() {
    this.angleX = angleX
    this.angleZ = angleZ
    this.lightColor = lightColor
    this.lightIntensity = lightIntensity
    this.shadowColor = shadowColor
  }
  
  /**
   * Builds a bracketed one-line dump with a space after each field, so the text always ends with "
   * ]".
   */
  override fun toString(): String {
    var output = "DynamicShadowParams ["
    output += "angleX = " + this.angleX + " "
    output += "angleZ = " + this.angleZ + " "
    output += "lightColor = " + this.lightColor + " "
    output += "lightIntensity = " + this.lightIntensity + " "
    output += "shadowColor = " + this.shadowColor + " "
    output += "]"
    return output
  }
}
