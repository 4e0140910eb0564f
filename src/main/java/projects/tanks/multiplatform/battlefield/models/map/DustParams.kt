/*
 * Mutable holder of dust settings, with four float factors and a size that start at zero. The
 * particle texture must be assigned before use, either through the full constructor or by setting
 * it directly.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.resources.types.MultiframeTextureResource

class DustParams() {
  var alpha: Float = 0.0f
  
  var density: Float = 0.0f
  
  var dustFarDistance: Float = 0.0f
  
  var dustNearDistance: Float = 0.0f
  
  /**
   * The no-argument constructor leaves this unset, so reading it first throws
   * UninitializedPropertyAccessException.
   */
  lateinit var dustParticle: MultiframeTextureResource
  
  var dustSize: Float = 0.0f
  
  constructor(alpha: Float, density: Float, dustFarDistance: Float, dustNearDistance: Float, dustParticle: MultiframeTextureResource, dustSize: Float) : this() {
    this.alpha = alpha
    this.density = density
    this.dustFarDistance = dustFarDistance
    this.dustNearDistance = dustNearDistance
    this.dustParticle = dustParticle
    this.dustSize = dustSize
  }
  
  /**
   * This reads dustParticle, so it also throws when called on an instance whose texture was never
   * assigned.
   */
  override fun toString(): String {
    var output = "DustParams ["
    output += "alpha = " + this.alpha + " "
    output += "density = " + this.density + " "
    output += "dustFarDistance = " + this.dustFarDistance + " "
    output += "dustNearDistance = " + this.dustNearDistance + " "
    output += "dustParticle = " + this.dustParticle + " "
    output += "dustSize = " + this.dustSize + " "
    output += "]"
    return output
  }
}
