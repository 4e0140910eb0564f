/*
 * Holds the images a container item uses when shown as one, three or five boxes, each in a normal,
 * light and opened form. The one-box images are required, while the three-box and five-box images
 * may be null. ContainerResourceModelBase registers a codec for this class as its constructor
 * data.
 */
package projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource

/**
 * Client constructor data for container resources
 */
public class ContainerResourceCC() {
  /**
   * Image for five containers
   */
  public var fiveBoxImage: ScalableImageResource? = null

  /**
   * Light image for five containers
   */
  public var fiveBoxLightImage: ImageResource? = null

  /**
   * Image of five opened containers
   */
  public var fiveBoxOpenedImage: ScalableImageResource? = null

  /**
   * Image for one container
   */
  public lateinit var oneBoxImage: ScalableImageResource

  /**
   * Light image for one container
   */
  public lateinit var oneBoxLightImage: ImageResource

  /**
   * Image of one opened container
   */
  public lateinit var oneBoxOpenedImage: ScalableImageResource

  /**
   * Image for three containers
   */
  public var threeBoxImage: ScalableImageResource? = null

  /**
   * Light image for three containers
   */
  public var threeBoxLightImage: ImageResource? = null

  /**
   * Image of three opened containers
   */
  public var threeBoxOpenedImage: ScalableImageResource? = null

  /**
   * Delegates to the empty constructor and then assigns all nine images. Kotlin's type checks
   * reject null for the three one-box arguments.
   */
  public constructor(
    fiveBoxImage: ScalableImageResource?,
    fiveBoxLightImage: ImageResource?,
    fiveBoxOpenedImage: ScalableImageResource?,
    oneBoxImage: ScalableImageResource,
    oneBoxLightImage: ImageResource,
    oneBoxOpenedImage: ScalableImageResource,
    threeBoxImage: ScalableImageResource?,
    threeBoxLightImage: ImageResource?,
    threeBoxOpenedImage: ScalableImageResource?,
  ) : this() {
    this.fiveBoxImage = fiveBoxImage
    this.fiveBoxLightImage = fiveBoxLightImage
    this.fiveBoxOpenedImage = fiveBoxOpenedImage
    this.oneBoxImage = oneBoxImage
    this.oneBoxLightImage = oneBoxLightImage
    this.oneBoxOpenedImage = oneBoxOpenedImage
    this.threeBoxImage = threeBoxImage
    this.threeBoxLightImage = threeBoxLightImage
    this.threeBoxOpenedImage = threeBoxOpenedImage
  }

  /**
   * Lists every field followed by a space, so a missing optional image prints as "threeBoxImage =
   * null ". Because it reads the lateinit one-box fields, it throws if any of them is still
   * unassigned.
   */
  public override fun toString(): String {
    var result = "ContainerResourceCC ["
    result += "fiveBoxImage = ${fiveBoxImage} "
    result += "fiveBoxLightImage = ${fiveBoxLightImage} "
    result += "fiveBoxOpenedImage = ${fiveBoxOpenedImage} "
    result += "oneBoxImage = ${oneBoxImage} "
    result += "oneBoxLightImage = ${oneBoxLightImage} "
    result += "oneBoxOpenedImage = ${oneBoxOpenedImage} "
    result += "threeBoxImage = ${threeBoxImage} "
    result += "threeBoxLightImage = ${threeBoxLightImage} "
    result += "threeBoxOpenedImage = ${threeBoxOpenedImage} "
    result += "]"
    return result
  }
}
