/*
 * Declares a bodiless class taking the three shader-variant flags.
 */
package tanks.material.paint.composedSprite

class ComposedSpriteProgram(hasAlphaMap: Boolean, useColorTransform: Boolean, alphaTest: Boolean)
