/*
 * Thunk that recomputes one category's entry in a copy of the upgrading-categories map from the
 * current time, then dispatches the copy through SetUpgradingCategories.
 */
package tanks.client.lobby.redux.section

import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class UpdateUpgradingCategory(val category: ItemViewCategoryEnum) : Thunk<Unit>({
    store ->
    val upgradingCategories = store.state.home.upgradingCategories.toMutableMap()
    val now = currentTimeMillis()
    // first upgrade in this category that has not finished yet
    val endTime = store.state.home.upgradingItems[category]?.firstOrNull { it > now }
    /**
     * A missing list, or no time later than now, removes the category; for example, times [100,
     * 200] at now 250 give null.
     */
    if (endTime == null) {
        upgradingCategories.remove(category)
    } else {
        // With times [100, 300] at now 250, the stored value is 300.
        upgradingCategories[category] = endTime
    }
    store.dispatch(SetUpgradingCategories(upgradingCategories))
 })
