/*
 * Thunk that, for each category with a positive delay, posts a task through handler.postDelayed
 * that dispatches ResetRestrictionMountForCategory after that many milliseconds.
 */
package tanks.client.lobby.redux.garage

import alternativa.handler.HandlerTask

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.Thunk

data class SetRestrictionMountCategory(
        val categoryToDelayTimeMountInMs: Map<ItemViewCategoryEnum, Long>
) : Thunk<Unit>({ store ->
    val categoryToDelayTimeMountInMsFiltered = LinkedHashMap<ItemViewCategoryEnum, Long>()
    /**
     * The LinkedHashMap keeps input order, so tasks are posted in the order the map iterates.
     */
    categoryToDelayTimeMountInMs.forEach {
        // Zero or negative delays are dropped, so those categories get no reset; a map of PAINT to
        // 0 schedules nothing.
        if (it.value > 0L) {
            categoryToDelayTimeMountInMsFiltered[it.key] = it.value
        }
    }
    // Lift the mount restriction of each category once its delay has passed
    categoryToDelayTimeMountInMsFiltered.forEach { categoryToTime ->
        handler.postDelayed(HandlerTask {
            store.dispatch(ResetRestrictionMountForCategory(categoryToTime.key))
        }, categoryToTime.value)
    }
})
