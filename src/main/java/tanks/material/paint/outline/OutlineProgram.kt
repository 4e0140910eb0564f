/*
 * Declares an outline program type with no parameters or members.
 */
package tanks.material.paint.outline

class OutlineProgram
