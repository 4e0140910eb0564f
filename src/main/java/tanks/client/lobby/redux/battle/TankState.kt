/*
 * Immutable snapshot of a tank's battle HUD flags, replaced whole by tankStateReducer through copy
 * rather than mutated.
 */
package tanks.client.lobby.redux.battle

/**
 * Defaults describe a dead tank with no weapon, reload shown as full (100) and every indicator
 * hidden.
 */
data class TankState (val hasHoverChassis: Boolean = false,
                      val currentWeapon: Weapon = Weapon.None,
                      val alive: Boolean = false,
                      val weaponReloadProgress: Int = 100,
                      val weaponReloadVisible: Boolean = false,
                      val aimDotVisible: Boolean = false,
                      val hasTarget: Boolean = false,
                      val isAllyTarget: Boolean = false,
                      val inSniperScope: Boolean = false)
