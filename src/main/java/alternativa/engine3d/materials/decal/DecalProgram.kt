/*
 * Declares a class with no members; its constructor takes a Boolean.
 */
package alternativa.engine3d.materials.decal

class DecalProgram(hasAlphaMap: Boolean)
