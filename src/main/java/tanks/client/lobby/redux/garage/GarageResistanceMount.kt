/*
 * Thunk that mounts a resistance into a slot index after clearing any mounts that conflict with
 * it.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class GarageResistanceMount(
    val resistance: GarageItem,
    val index: Int
) : Thunk<Unit>({ store ->
    val garage = store.state.garage

    /**
     * Unless the new resistance passes isResistanceFromAll, only the slot at index is cleared; if
     * a mounted protection passes that check, all are unmounted instead.
     */
    if (!isResistanceFromAll(resistance)) {
        if (getMountedProtections(garage).none(::isResistanceFromAll)) {
            val items = garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE).flatMap(GarageCompositeItem::items)

            // Free the slot: unmount whatever resistance currently occupies this index
            val resistanceToUnmount = items.firstOrNull { it.mounted && it.mountIndex == index }

            if (resistanceToUnmount != null) {
                store.dispatch(GarageResistanceUnMount(resistanceToUnmount))
            }
        } else {
            store.dispatch(GarageResistanceUnMountAll)
        }
    } else {
        // A resistance passing isResistanceFromAll replaces every mounted one.
        store.dispatch(GarageResistanceUnMountAll)
    }

    /**
     * Dispatched last in every branch, after the unmounting.
     */
    store.dispatch(GarageApplyResistanceMount(resistance, index))
})
