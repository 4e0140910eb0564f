/*
 * Declares a paint program type keyed by three flags.
 */
package tanks.material.paint.paintmaterial

class PaintProgram(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean
)
