/*
 * An empty class with no body, fields or methods.
 */
package alternativa.tanks.engine3d

class LineProgram
