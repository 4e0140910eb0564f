/*
 * Reducer for quest state: SelectCategory replaces the category id, even with null, and any other
 * action leaves the state unchanged.
 */
package tanks.client.lobby.redux.quests

import com.minofen.redux.Action

object QuestsActions {
    data class SelectCategory(val categoryId: Long?) : Action

    fun reduce(action: Any, quests: Quests): Quests = when (action) {
        is SelectCategory -> quests.copy(
                currentCategoryId = action.categoryId
        )
        else -> quests
    }
}
