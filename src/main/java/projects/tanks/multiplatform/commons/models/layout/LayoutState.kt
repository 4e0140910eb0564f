package projects.tanks.multiplatform.commons.models.layout

/**
 * Encoded by the protocol's enum codec in layout commands and notifications.
 */
enum class LayoutState {
    MATCHMAKING, // Панель с поиском боя
    BATTLE_SELECT, // Список боев
    GARAGE,
    BATTLE,
    RELOAD_SPACE,
    CLAN
}
