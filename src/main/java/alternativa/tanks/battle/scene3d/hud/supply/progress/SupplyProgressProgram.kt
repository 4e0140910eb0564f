/*
 * Empty class with no members; the shader sources are in SupplyProgressProgramSources.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

class SupplyProgressProgram {
}
