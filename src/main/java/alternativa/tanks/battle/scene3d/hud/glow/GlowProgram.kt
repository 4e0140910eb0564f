/*
 * Declares an empty GlowProgram class; the glow shader text is in GlowProgramSources.
 */
package alternativa.tanks.battle.scene3d.hud.glow

class GlowProgram
