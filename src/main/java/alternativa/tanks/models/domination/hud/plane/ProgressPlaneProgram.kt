/*
 * Declares a program type that takes only whether textures carry alpha maps.
 */
package alternativa.tanks.models.domination.hud.plane

class ProgressPlaneProgram(hasAlphaMap: Boolean)
