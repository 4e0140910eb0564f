/*
 * Declares a program type taking the same three flags as AnimatedProgramSources.get.
 */
package tanks.material.paint.animated

class AnimatedProgram(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean)
