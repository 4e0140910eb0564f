/*
 * Actions that tankStateReducer matches by type, each aimed at one TankState field; the reducer
 * adds weapon-based exceptions.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

object TankStateAction {
    /**
     * Hover chassis uses two payload-free singletons instead of a Boolean, which the reducer maps
     * to true and false.
     */
    object SetHasHoverChassis : Action
    object SetHasNoHoverChassis : Action
    data class SetCurrentWeapon(val weapon: Weapon) : Action
    data class SetIsAlive(val alive: Boolean) : Action
    data class SetWeaponReloadProgress(val progress: Int) : Action
    data class SetWeaponReloadVisible(val visible: Boolean) : Action
    data class SetAimDotVisible(val visible: Boolean) : Action
    data class SetHasTarget(val hasTarget: Boolean) : Action
    data class SetIsAllyTarget(val isAllyTarget: Boolean) : Action
    data class SetIsInSniperScope(val inSniperScope: Boolean) : Action
}
