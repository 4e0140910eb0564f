/*
 * Declares a class taking the two flags that select colorized sprite shaders.
 */
package tanks.material.paint.animated.colorized

class ColorizedAnimatedSpriteProgram(hasAlphaMap: Boolean, useAlphaTest: Boolean)
