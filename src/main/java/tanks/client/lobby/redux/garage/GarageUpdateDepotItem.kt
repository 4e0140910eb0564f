package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

/**
 * Если передан itemId в странице маркета, но не найден в камере, то добавляем его в камеру
 * А если передан id предмета из камеры, то обновляем его, или удаляем при count <= 0
 */
data class GarageUpdateDepotItem(val itemId: Long, val count: Int) : Thunk<Unit>({ store ->
    val depotItem = store.state.garage.itemsOnDepot.find { it.id == itemId }
    /**
     * garageItem is read before any dispatch, so its baseId comes from the state as it was before
     * the depot changed.
     */
    val garageItem = store.state.garage.items.getItemById(itemId)
    if (depotItem == null) {
        val marketItem = store.state.garage.itemsOnMarket.find { it.id == itemId }
        if(marketItem != null) {
            store.dispatch(GarageAddItemToDepot(marketItem.id, count))
        }
        // This runs even when no market item matched, so the selection can still move to itemId.
        val currentItemId = store.state.garage.currentItemId
        // выбранный предмет с тем же baseId заменяем на добавленный
        if (currentItemId != null && store.state.garage.items.getItemById(currentItemId).baseId == garageItem.baseId) {
            store.dispatch(GarageSelectItem(itemId))
        }
    } else {
        if (count <= 0) {
            // Zero and negative counts both remove; the depot entry is passed with that count.
            store.dispatch(GarageRemoveItemFromDepot(depotItem.copy(count = count)))
        } else {
            store.dispatch(GarageUpdateItemCount(garageItem, count))
        }
    }
})
