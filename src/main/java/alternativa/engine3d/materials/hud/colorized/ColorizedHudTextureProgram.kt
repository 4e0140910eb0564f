/*
 * Declares an empty class in the colorized HUD package, with no members.
 */
package alternativa.engine3d.materials.hud.colorized

class ColorizedHudTextureProgram
