/*
 * Groups image and texture resources: circles in blue, green, red and neutral, blue, green and red
 * rays with their tips, large letters, and a nested PointResources. Nullable entries default to
 * null, while pointResources, redRay and redRayTip are lateinit and must be set, through the full
 * constructor or directly, before they are read.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.ImageResource
import alternativa.resources.types.TextureResource

open class DominationResources() {
var bigLetters: ImageResource? = null
var bigLettersTexture: TextureResource? = null
var blueCircle: ImageResource? = null
var blueCircleTexture: TextureResource? = null
var blueRay: TextureResource? = null
var blueRayTip: TextureResource? = null
var greenCircle: ImageResource? = null
var greenRay: TextureResource? = null
var greenRayTip: TextureResource? = null
var neutralCircle: ImageResource? = null
var neutralCircleTexture: TextureResource? = null
/**
 * Unlike the colour entries, this one has no null default, so reading it before assignment throws.
 */
lateinit var pointResources: PointResources
var redCircle: ImageResource? = null
var redCircleTexture: TextureResource? = null
/**
 * The red ray and its tip, unlike the blue and green ones, are lateinit, so an instance from the
 * empty constructor has no usable value for them.
 */
lateinit var redRay: TextureResource
lateinit var redRayTip: TextureResource
/**
 * Copies each argument into the same-named field; null is accepted only for the nullable entries.
 */
constructor(bigLetters: ImageResource?, bigLettersTexture: TextureResource?, blueCircle: ImageResource?, blueCircleTexture: TextureResource?, blueRay: TextureResource?, blueRayTip: TextureResource?, greenCircle: ImageResource?, greenRay: TextureResource?, greenRayTip: TextureResource?, neutralCircle: ImageResource?, neutralCircleTexture: TextureResource?, pointResources: PointResources, redCircle: ImageResource?, redCircleTexture: TextureResource?, redRay: TextureResource, redRayTip: TextureResource) : this()  {
this.bigLetters = bigLetters
this.bigLettersTexture = bigLettersTexture
this.blueCircle = blueCircle
this.blueCircleTexture = blueCircleTexture
this.blueRay = blueRay
this.blueRayTip = blueRayTip
this.greenCircle = greenCircle
this.greenRay = greenRay
this.greenRayTip = greenRayTip
this.neutralCircle = neutralCircle
this.neutralCircleTexture = neutralCircleTexture
this.pointResources = pointResources
this.redCircle = redCircle
this.redCircleTexture = redCircleTexture
this.redRay = redRay
this.redRayTip = redRayTip
}
/**
 * Lists every field in declaration order, printing null for unset nullable entries but throwing
 * while pointResources, redRay or redRayTip is unset.
 */
override fun toString(): String {
  var res = "DominationResources [" 
   res += "bigLetters = " + this.bigLetters + " "
   res += "bigLettersTexture = " + this.bigLettersTexture + " "
   res += "blueCircle = " + this.blueCircle + " "
   res += "blueCircleTexture = " + this.blueCircleTexture + " "
   res += "blueRay = " + this.blueRay + " "
   res += "blueRayTip = " + this.blueRayTip + " "
   res += "greenCircle = " + this.greenCircle + " "
   res += "greenRay = " + this.greenRay + " "
   res += "greenRayTip = " + this.greenRayTip + " "
   res += "neutralCircle = " + this.neutralCircle + " "
   res += "neutralCircleTexture = " + this.neutralCircleTexture + " "
   res += "pointResources = " + this.pointResources + " "
   res += "redCircle = " + this.redCircle + " "
   res += "redCircleTexture = " + this.redCircleTexture + " "
   res += "redRay = " + this.redRay + " "
   res += "redRayTip = " + this.redRayTip + " "
  res += "]"
  return res
}
}
