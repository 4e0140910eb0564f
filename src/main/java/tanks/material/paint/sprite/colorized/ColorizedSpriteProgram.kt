/*
 * Declares a program type built from the same three shader flags.
 */
package tanks.material.paint.sprite.colorized

@Suppress("UNUSED_PARAMETER")
class ColorizedSpriteProgram(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean)
