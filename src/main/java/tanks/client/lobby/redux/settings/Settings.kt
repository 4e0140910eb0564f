/*
 * Gathers the per-area settings, the open category and a hidden-settings flag into one immutable
 * record whose fields all have defaults, so Settings() builds a full initial state.
 */
package tanks.client.lobby.redux.settings

data class Settings(
    val developerSettings: DeveloperSettings = DeveloperSettings(),
    val gameSettings: GameSettings = GameSettings(),
    val graphicsSettings: GraphicsSettings = GraphicsSettings(),
    val controlsSettings: ControlsSettings = ControlsSettings(),
    val notificationsSettings: NotificationsSettings = NotificationsSettings(),
    val currentCategory: SettingsCategory = DEFAULT,
    val showHiddenSettings: Boolean = false,
) {
    companion object {
        /**
         * Opening category when none is given: CONTROL, not the first enum entry.
         */
        val DEFAULT: SettingsCategory = SettingsCategory.CONTROL
    }
}
