/*
 * Lists the four quest categories: main, daily, weekly and challenge.
 */
package tanks.client.lobby.redux.quests

enum class QuestsCategory {
    MAIN,
    DAILY,
    WEEKLY,
    CHALLENGE
}
