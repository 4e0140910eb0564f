/*
 * Holds mutable parameters for a frame-sequence image: frame rate, single-frame and whole-image
 * sizes, and frame count. Every field defaults to zero.
 */
package platform.core.general.resource.types.imageframe

class ResourceImageFrameParams(
    var fps: Float = 0f,
    var frameHeight: Int = 0,
    var frameWidth: Int = 0,
    var imageHeight: Int = 0,
    var imageWidth: Int = 0,
    var numFrames: Short = 0
) {

  /**
   * Each field is followed by a space, so the text always ends with a space before the closing
   * bracket.
   */
  override fun toString() =
      "ResourceImageFrameParams [" +
          "fps = " + fps + " " +
          "frameHeight = " + frameHeight + " " +
          "frameWidth = " + frameWidth + " " +
          "imageHeight = " + imageHeight + " " +
          "imageWidth = " + imageWidth + " " +
          "numFrames = " + numFrames + " " +
          "]"
}
