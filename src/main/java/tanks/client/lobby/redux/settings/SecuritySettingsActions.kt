/*
 * Holds security-settings actions and a reducer that copies the profile-blocked flag from
 * SetProfileBlockStatus into the state, while every other action, ProfileBlock included, returns
 * the state untouched.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object SecuritySettingsActions {

    data class ProfileBlock(val isBlock: Boolean): Action
    data class SetProfileBlockStatus(val isProfileBlocked: Boolean) : Action

    fun reduce(action: Any, state: SecuritySettingsState): SecuritySettingsState {
        return when (action) {

            is SetProfileBlockStatus -> {
                state.copy(isProfileBlocked = action.isProfileBlocked)
            }
            else -> state
        }
    }
}
