/*
 * Declares a class taking three shader-variant flags, with no body.
 */
package tanks.material.paint.sprite

class SpriteProgram(
        hasAlphaMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
)
