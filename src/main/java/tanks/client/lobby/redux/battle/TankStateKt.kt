/*
 * Pure reducer that takes any dispatched action and the current TankState and returns a new state
 * through copy, or the same instance when the action is ignored. Reload visibility and the aim dot
 * also depend on the weapon already stored, so SetCurrentWeapon must come first for them to take
 * effect.
 */
@file:JvmName("TankStateKt")

package tanks.client.lobby.redux.battle

fun tankStateReducer(action: Any, state: TankState): TankState {
    return when (action) {
        is TankStateAction.SetHasHoverChassis -> state.copy(hasHoverChassis = true)
        is TankStateAction.SetHasNoHoverChassis -> state.copy(hasHoverChassis = false)
        is TankStateAction.SetCurrentWeapon -> state.copy(currentWeapon = action.weapon)
        is TankStateAction.SetIsAlive -> state.copy(alive = action.alive)
        is TankStateAction.SetWeaponReloadProgress -> state.copy(weaponReloadProgress = action.progress)
        is TankStateAction.SetWeaponReloadVisible -> state.copy(
            weaponReloadProgress = 100,
            weaponReloadVisible = if (state.currentWeapon == Weapon.Twins) {
                false
            } else {
                action.visible
            }
        )
        is TankStateAction.SetAimDotVisible -> {
            // With Artillery the action is dropped, so aimDotVisible keeps its earlier value.
            if (state.currentWeapon != Weapon.Artillery) {
                state.copy(aimDotVisible = action.visible)
            } else {
                state
            }
        }
        is TankStateAction.SetHasTarget -> state.copy(hasTarget = action.hasTarget)
        is TankStateAction.SetIsAllyTarget -> state.copy(isAllyTarget = action.isAllyTarget)
        is TankStateAction.SetIsInSniperScope -> state.copy(inSniperScope = action.inSniperScope)
        else -> state
    }
}
