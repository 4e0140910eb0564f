/*
 * Holds the quest categories, their statistics by category id, and the statistic load time. It
 * decides which categories are currently available. A category is available when the current time
 * lies within its optional date window and it is not hidden for having no quests.
 */
package tanks.client.lobby.redux.questcategory

import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic

data class QuestCategoriesState(
    val categories: List<QuestCategoryData> = emptyList(),
    val statistic: Map<Long, QuestCategoryStatistic> = emptyMap(),
    val statisticLoadedTime: Long = 0
) {
    fun getCategory(id: Long): QuestCategoryData? {
        val availableCategories = getAvailableCategories()
        // Falls back to the first available category when the id is absent or unavailable, and
        // returns null only when none are available.
        return availableCategories.find { it.id == id } ?: availableCategories.firstOrNull()
    }

    fun List<QuestCategoryData>.getAvailableCategories(): List<QuestCategoryData> {
        return filter { isCategoryAvailable(it) }
    }

    fun getAvailableCategories(): List<QuestCategoryData> {
        return categories.getAvailableCategories()
    }


    fun isCategoryAvailable(questCategoryData: QuestCategoryData): Boolean {
        return isAvailableByDate(questCategoryData) && !isHided(questCategoryData)
    }

    private fun isAvailableByDate(questCategoryData: QuestCategoryData): Boolean {
        val startTime = questCategoryData.startDate?.time ?: Long.MIN_VALUE
        val endTime = questCategoryData.endDate?.time ?: Long.MAX_VALUE
        // The range is half-open. With start 1000 and end 2000, the time 1999 counts as available
        // but 2000 does not. A missing date leaves that side unbounded.
        return currentTimeMillis() in startTime until endTime
    }

    private fun isHided(questCategoryData: QuestCategoryData): Boolean {
        // A category with no statistic entry counts as zero quests, so a hideIfEmpty category
        // stays hidden until a nonzero statistic arrives.
        return questCategoryData.hideIfEmpty && (statistic[questCategoryData.id]?.quests ?: 0) == 0
    }
}
