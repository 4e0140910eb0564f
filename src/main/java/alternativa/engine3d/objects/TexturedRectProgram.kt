/*
 * Declares a bodiless class whose constructor takes both mirror flags.
 */
package alternativa.engine3d.objects

class TexturedRectProgram constructor(mirrorX: Boolean, mirrorY: Boolean)
