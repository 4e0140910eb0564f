/*
 * Derives both names from the runtime class, so Lobby.Home gives Home and NAVIGATION_BUTTON_HOME.
 */
package tanks.client.lobby.redux.navigation

interface ScreenId {
    val buttonName: String
        get() = "NAVIGATION_BUTTON_" + this::class.simpleName!!.uppercase()
    val name: String
        get() = this::class.simpleName!!
}
