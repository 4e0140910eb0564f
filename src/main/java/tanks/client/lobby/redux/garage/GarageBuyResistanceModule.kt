/*
 * Thunk that picks a slot index for a resistance item and queues an order whose callback applies,
 * selects and mounts the item. It then dispatches a mount-on-buy action tagged with the currency.
 * The callback captures the same index, so both paths target one slot.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

data class GarageBuyResistanceModule(val resistance: GarageItem) : Thunk<Unit>({ store: Store<TOState> ->
    var index = -1
    if ((store.state.garage.categoryToDelayMountTime[resistance.viewCategory] ?: 0L) <= 0L) {
        val unlockedSlots = store.state.garage.unlockedProtectionSlots
        index = store.state.garage.items.getAvailableMountIndexForResistance(unlockedSlots, resistance)?.toInt() ?: -1
    }
    /**
     * The callback reads store.state again, so it sees the state at the moment it runs.
     */
    store.dispatch(AddItemToOrderProcessing(resistance.id, {
        store.dispatch(GarageItemUserApply(resistance, 1))
        store.dispatch(GarageSelectItem(resistance.id))
        resistance.group?.apply {
            store.dispatch(RemoveFromSale(store.state.garage.items.items.filter { it.group?.toInt() == this.toInt() }))
        }
        val items = store.state.garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE).flatMap {
            it.items
        }
        // An item already mounted at the chosen index is unmounted first, so the new item takes
        // its slot.
        val mountedItems = items.filter { it.mountIndex == index }
        val toMount = mountedItems.firstOrNull { it.mounted }
        if (toMount == null) {
            if (index != -1) {
                store.dispatch(GarageApplyResistanceMount(resistance, index, needServerMount = false))
            }
        } else {
            store.dispatch(GarageResistanceUnMount(toMount, false))
            store.dispatch(GarageApplyResistanceMount(resistance, index, needServerMount = false))
        }
    }))
    /**
     * Coin wins when both flags are set; with neither flag set, nothing is dispatched.
     */
    if (resistance.isSellingForCoin) {
        store.dispatch(GarageApplyResistanceMountOnBuy(resistance, index, GameCurrencyEnum.COIN))
    } else if (resistance.isSellingForCrystal) {
        store.dispatch(GarageApplyResistanceMountOnBuy(resistance, index, GameCurrencyEnum.CRY))
    }
})
