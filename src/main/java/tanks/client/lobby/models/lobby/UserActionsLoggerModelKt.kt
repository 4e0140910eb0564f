/*
 * Maps lobby navigation screens to the GameScreen values used for logging, and reads the selected
 * category name for screens that have one. Screens without a mapping yield null from either
 * function.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * Quests, WeeklyRewards and BeginnerQuest all map to QUESTS, so this value does not tell those
 * screens apart.
 */
fun ScreenId.toGameScreen(): GameScreen? {
    return when (this) {
        is NavigationRoot.Lobby.Home -> GameScreen.LOBBY
        is NavigationRoot.Lobby.Battles -> GameScreen.MATCHMAKING
        is NavigationRoot.Lobby.Quests -> GameScreen.QUESTS
        is NavigationRoot.Lobby.WeeklyRewards -> GameScreen.QUESTS
        is NavigationRoot.Lobby.BeginnerQuest -> GameScreen.QUESTS
        is NavigationRoot.Lobby.News -> GameScreen.NEWS
        is NavigationRoot.Lobby.Settings -> GameScreen.SETTINGS
        is NavigationRoot.Garage -> GameScreen.GARAGE

        is NavigationRoot.Shop -> GameScreen.SHOP

        else -> null
    }
}

/**
 * Matches screenId by equality rather than by type, and returns the name of the category currently
 * selected in state for that screen.
 */
fun getSubScreen(screenId: ScreenId, state: TOState): String? {
    return when (screenId) {
        NavigationRoot.Lobby.Garage -> state.garage.currentCategory.name
        NavigationRoot.Lobby.Shop -> state.shop.shopCategories.selectedCategoryType.name
        NavigationRoot.Lobby.Settings -> state.settings.currentCategory.name

        else -> null
    }
}
