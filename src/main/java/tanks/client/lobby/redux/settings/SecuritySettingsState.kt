/*
 * Immutable one-flag state, false by default, replaced via copy() in
 * SecuritySettingsActions.reduce.
 */
package tanks.client.lobby.redux.settings

data class SecuritySettingsState(
    val isProfileBlocked: Boolean = false
)
