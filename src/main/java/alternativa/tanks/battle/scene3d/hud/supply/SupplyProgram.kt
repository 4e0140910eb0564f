/*
 * Empty class with no members; the shader sources are in SupplyProgramSources.
 */
package alternativa.tanks.battle.scene3d.hud.supply

class SupplyProgram {
}
