/*
 * By default the loader screen is shown, with an empty stack and back enabled.
 */
package tanks.client.lobby.redux.navigation

data class Screen(
        val current: ScreenId = NavigationRoot.System.Loader(),
        val foreground: Boolean = false,
        val screenStack: List<ScreenId> = emptyList(),
        val enableBack: Boolean = true
) {
}
