/*
 * Declares an empty RoundedBarProgram class; the shader text is in RoundedBarProgramSources.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

class RoundedBarProgram
