/*
 * Declares a class with no members and no constructor parameters.
 */
package alternativa.engine3d.materials.hud

class TexturedHudProgram
