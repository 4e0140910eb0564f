/*
 * Three HUD size choices, ordered from smallest to largest.
 */
package tanks.client.lobby.redux.settings

enum class HUDSize {
    SMALL,
    MEDIUM,
    LARGE
}
