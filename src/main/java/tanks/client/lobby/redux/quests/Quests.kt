/*
 * Redux quest state holding the selected category id, null by default.
 */
package tanks.client.lobby.redux.quests

data class Quests(
        val currentCategoryId: Long? = null
)
