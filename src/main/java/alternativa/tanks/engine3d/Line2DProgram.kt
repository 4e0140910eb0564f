/*
 * Declares an empty class with no constructor parameters or members.
 */
package alternativa.tanks.engine3d

class Line2DProgram
