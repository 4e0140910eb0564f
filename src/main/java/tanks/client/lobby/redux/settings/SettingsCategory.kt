/*
 * Lists the settings categories; declaration order fixes each entry's ordinal.
 */
package tanks.client.lobby.redux.settings

enum class SettingsCategory {
    ACCOUNT,
    GRAPHIC,
    SOUND,
    GAME,
    CONTROL,
    HUD,
    SECURITY,
    ACTIVATION2FA,
    NOTIFICATIONS,
    DEV,
}
