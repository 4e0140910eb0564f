/*
 * Lists the three outcomes a team battle can end with.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

enum class TeamBattleResult {
    WIN,
    DEFEAT,
    DRAW
}
