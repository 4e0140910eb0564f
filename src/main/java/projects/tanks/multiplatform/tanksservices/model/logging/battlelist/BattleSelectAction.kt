/*
 * Lists the battle-list actions reported by battleSelectAction.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.battlelist

enum class BattleSelectAction {
    SELECT_BATTLE,
    CHOOSE_MODE,
    CREATE_BATTLE,
    ENTER_TO_BATTLE,
    COPY_BATTLE_LINK
}
