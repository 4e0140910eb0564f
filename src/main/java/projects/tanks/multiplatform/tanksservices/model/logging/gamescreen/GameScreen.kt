/*
 * Lists the screens that changeScreenAction reports as previous and current.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.gamescreen

enum class GameScreen {
    SHOP,
    QUESTS,
    BATTLE_SELECT,
    GARAGE,
    FRIENDS,
    SETTINGS,
    BATTLE,
    STATISTICS,
    EXIT_GAME,
    CLAN,
    MATCHMAKING,
    LOBBY,
    NEWS
}
