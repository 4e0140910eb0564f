/*
 * Declares IsisBeamProgram with only an alpha-map flag and no body.
 */
package alternativa.tanks.battle.weapons.types.isis.effects.material

class IsisBeamProgram(hasAlphaMap: Boolean)
