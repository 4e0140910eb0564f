/*
 * The size constructor parameter is not stored, so instances keep no state.
 */
package alternativa.tanks.battle.weapons.types.striker.hud

class LockProgress(size: Float)
