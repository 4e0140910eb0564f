/*
 * Adapts one animated scalar into equal red, green and blue offsets on the single color transform
 * it owns.
 */
package alternativa.tanks.bonuses

import alternativa.geom.ColorTransform
import alternativa.tanks.animations.AnimatedValue

class AnimatedColorTransform : AnimatedValue {

    val colorTransform: ColorTransform = ColorTransform()

    override fun setAnimatedValue(value: Float) {
        colorTransform.redOffset = value
        colorTransform.greenOffset = value
        colorTransform.blueOffset = value
    }
}
