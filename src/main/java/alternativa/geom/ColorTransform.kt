/*
 * Holds per-channel colour multipliers and offsets. The defaults of 1 and 0 leave red, green, blue
 * and alpha unchanged, and both methods change this object in place.
 */
package alternativa.geom

data class ColorTransform(
    var redMultiplier: Float = 1f,
    var greenMultiplier: Float = 1f,
    var blueMultiplier: Float = 1f,
    var alphaMultiplier: Float = 1f,
    var redOffset: Float = 0f,
    var greenOffset: Float = 0f,
    var blueOffset: Float = 0f,
    var alphaOffset: Float = 0f,
) {
    /**
     * Multipliers multiply and offsets add. For example, red multipliers 0.5 and 0.5 give 0.25,
     * and red offsets 10 and 20 give 30.
     */
    fun concat(second: ColorTransform) {
        redMultiplier *= second.redMultiplier
        greenMultiplier *= second.greenMultiplier
        blueMultiplier *= second.blueMultiplier
        alphaMultiplier *= second.alphaMultiplier
        redOffset += second.redOffset
        greenOffset += second.greenOffset
        blueOffset += second.blueOffset
        alphaOffset += second.alphaOffset
    }

    /**
     * Overwrites all eight channel values from other and leaves other unchanged.
     */
    fun copyFrom(other: ColorTransform) {
        redMultiplier = other.redMultiplier
        greenMultiplier = other.greenMultiplier
        blueMultiplier = other.blueMultiplier
        alphaMultiplier = other.alphaMultiplier
        redOffset = other.redOffset
        greenOffset = other.greenOffset
        blueOffset = other.blueOffset
        alphaOffset = other.alphaOffset
    }
}
