/*
 * Lists the battle screen parts whose visibility BattleViewState tracks individually.
 */
package tanks.client.lobby.redux.battle

enum class BattleViewElement {
    BattleProgress,
    ScoreButton,
    SuppliesButton,
    Menu,
    Message,
    DestroyLogView
}
