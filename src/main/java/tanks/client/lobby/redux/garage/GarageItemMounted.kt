/*
 * A thunk that mounts an item only once the time stored for its view category has passed. A
 * missing entry counts as 0, so the mount applies at once.
 */
package tanks.client.lobby.redux.garage

import alternativa.types.currentTimeMillis
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

data class GarageItemMounted(
    val item: GarageItem,
    val needServerMount: Boolean = true
) : Thunk<Unit>({ store: Store<TOState> ->
    val categoryDelay = store.state.garage.categoryToDelayMountTime[item.viewCategory] ?: 0L
    /**
     * The stored delay is compared as an absolute time in milliseconds, not as a duration.
     */
    if (categoryDelay <= currentTimeMillis()) store.dispatch(GarageItemMountedApply(item, needServerMount))
})
