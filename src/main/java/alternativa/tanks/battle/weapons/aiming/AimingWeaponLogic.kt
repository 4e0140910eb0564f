/*
 * Per-state aiming behaviour whose work is run by calling update.
 */
package alternativa.tanks.battle.weapons.aiming

interface AimingWeaponLogic {

    fun update()
}
