/*
 * Reduces the lobby Settings state. LoadSettings reloads the developer, controls, game and
 * graphics sections from storage through each section's load(), and leaves notifications settings
 * as they are. SettingsChangeCategory and ShowHiddenSettings set single fields. Every other action
 * is passed to all five per-section sub-reducers, and their results are merged back into one
 * Settings value.
 */
package tanks.client.lobby.redux.settings

fun settingsReducer(action: Any, state: Settings): Settings {
    return when (action) {
        is LoadSettings -> state.copy(
                developerSettings = state.developerSettings.load(),
                controlsSettings = state.controlsSettings.load(),
                gameSettings = state.gameSettings
                        .load(),
                graphicsSettings = state.graphicsSettings.load()
        )
        is SettingsChangeCategory -> state.copy(currentCategory = action.category)
        is ShowHiddenSettings -> state.copy(showHiddenSettings = true)
        else -> {
            // Each sub-reducer gets the same action; a section counts as unchanged when its result
            // equals the previous value under ==, which the check below relies on.
            val developerSettings = DeveloperSettingsAction.reducer(action, state.developerSettings)
            val controlsSettings = ControlSettingsActions.reduce(action, state.controlsSettings)
            val gameSettings = gameSettingsReducer(action, state.gameSettings)
            val graphicsSettings = graphicsSettingsReducer(action, state.graphicsSettings)
            val notificationsSettings =
                    NotificationsSettingsActions.notificationsSettingsReducer(action, state.notificationsSettings)
            // Keep the same state instance when no sub-reducer changed anything
            if (controlsSettings == state.controlsSettings
                    && gameSettings == state.gameSettings
                    && graphicsSettings == state.graphicsSettings
                    && notificationsSettings == state.notificationsSettings
                    && developerSettings == state.developerSettings) {
                state
            } else {
                // copy carries currentCategory and showHiddenSettings over unchanged from the old
                // state.
                state.copy(
                        developerSettings = developerSettings,
                        gameSettings = gameSettings,
                        graphicsSettings = graphicsSettings,
                        controlsSettings = controlsSettings,
                        notificationsSettings = notificationsSettings
                )
            }
        }
    }
}
