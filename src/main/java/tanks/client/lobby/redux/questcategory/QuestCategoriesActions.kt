/*
 * Reduces quest category actions into a new immutable QuestCategoriesState, and unrecognised
 * actions return the state unchanged. The category list is replaced or trimmed, and statistic
 * results are indexed by category id and stamped with the time they arrived.
 */
package tanks.client.lobby.redux.questcategory

import alternativa.types.currentTimeMillis
import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic

object QuestCategoriesActions {

    fun reduce(action: Any, state: QuestCategoriesState): QuestCategoriesState = when(action) {
        is SetQuestCategories -> state.copy(categories = action.categories.sortedBy { it.index })
        is RemoveQuestCategory -> state.copy(categories = state.categories - action.category)
        is RequestQuestCategoriesStatistic -> if (!action.isHiddenUpdate) state.copy(statisticLoadedTime = Long.MAX_VALUE) else state
        is SetQuestCategoriesStatistic -> state.copy(statistic = action.statistic.associateBy { it.questCategoryId }, statisticLoadedTime = currentTimeMillis())
        else -> state
    }

    data class SetQuestCategories(val categories: List<QuestCategoryData>) : Action
    data class RemoveQuestCategory(val category: QuestCategoryData) : Action
    data class RequestQuestCategoriesStatistic(val isHiddenUpdate: Boolean = false) : Action
    data class SetQuestCategoriesStatistic(val statistic: List<QuestCategoryStatistic>) : Action
}
