/*
 * Mutable holder of fog settings: an alpha, a color stored as an Int, and near and far limits, all
 * zero until set.
 */
package projects.tanks.multiplatform.battlefield.models.map

class FogParams() {
  var alpha: Float = 0.0f
  
  var color: Int = 0
  
  var farLimit: Float = 0.0f
  
  var nearLimit: Float = 0.0f
  
  constructor(alpha: Float, color: Int, farLimit: Float, nearLimit: Float) : this() {
    this.alpha = alpha
    this.color = color
    this.farLimit = farLimit
    this.nearLimit = nearLimit
  }
  
  /**
   * The color is printed as a plain decimal Int, not in hexadecimal.
   */
  override fun toString(): String {
    var output = "FogParams ["
    output += "alpha = " + this.alpha + " "
    output += "color = " + this.color + " "
    output += "farLimit = " + this.farLimit + " "
    output += "nearLimit = " + this.nearLimit + " "
    output += "]"
    return output
  }
}
