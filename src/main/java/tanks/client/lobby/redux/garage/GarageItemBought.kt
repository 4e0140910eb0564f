/*
 * A thunk that first registers a callback for the item under order processing and then dispatches
 * a coin or crystal purchase, chosen by how the item sells. The callback applies the bought count,
 * selects the item, takes its whole group off sale, reapplies any previewed paint, and mounts the
 * item when its category has no mount delay.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal

data class GarageItemBought(
    val item: GarageItem,
    val count: Int,
    val expectedPrice: Int
) : Thunk<Unit>({ store: Store<TOState> ->

    store.dispatch(AddItemToOrderProcessing(item.id) {
        store.dispatch(GarageItemUserApply(item, count))
        store.dispatch(GarageSelectItem(item.id))

        item.group?.let { group ->
            val groupItems = store.state.garage.items.items.filter {  it.group == group.toInt() }
            store.dispatch(RemoveFromSale(groupItems))
        }

        if (item.category == ItemCategoryEnum.PAINT) {
            store.state.garagePreview.paintPreview?.let {
                store.dispatch(GaragePreviewActions.SetPaint(it))
            }
        }

        val categoryDelay = store.state.garage.categoryToDelayMountTime[item.viewCategory] ?: 0L
        // A missing or non-positive delay mounts the item right away, without a server mount
        // request.
        if (categoryDelay <= 0) {
            if (item.mountable) {
                store.dispatch(GarageItemMounted(item, false))
            }
        }
    })

    /**
     * An item sold for neither currency dispatches no purchase, so the callback is registered but
     * no purchase is sent.
     */
    if (item.isSellingForCoin) {
        store.dispatch(ProcessPurchaseForCoin(item, count, sourceCategory = PurchaseSourceCategory.GARAGE))
    } else if (item.isSellingForCrystal) {
        store.dispatch(ProcessPurchaseForCrystal(item, count, sourceCategory = PurchaseSourceCategory.GARAGE))
    }

})
