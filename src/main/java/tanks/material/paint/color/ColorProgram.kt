/*
 * Declares an empty class with no members or constructor parameters.
 */
package tanks.material.paint.color

class ColorProgram
