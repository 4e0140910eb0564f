/*
 * Thunk that checks a loaded item's partner rules against the store's partner state and, when the
 * item is not allowed, dispatches its removal from the depot.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageItemObject
import tanks.client.lobby.redux.garage.GarageRemoveItemFromDepot

data class ItemForPartnerLoaded(val itemId: Long, val item: ItemForPartner) :
  Thunk<Unit>({ store: Store<TOState> ->
    val isInPartnerEnvironment = store.state.partner.isInPartnerEnvironment
    /**
     * Outside a partner environment, items not available to non-partner users are rejected.
     */
    val cantBeAvailableForNonPartners = !item.availableForNonPartnerUsers && !isInPartnerEnvironment
    /**
     * Inside a partner environment, only items whose partnerId matches the current partner pass.
     */
    val cantBeAvailableForPartner = isInPartnerEnvironment && item.partnerId != store.state.partner.partnerId
    if (cantBeAvailableForNonPartners || cantBeAvailableForPartner) {
      val itemOnMarket: GarageItemObject? = store.state.garage.itemsOnMarket.firstOrNull {
        it.id == itemId
      }
      // Nothing is dispatched when itemId is not found in itemsOnMarket.
      itemOnMarket?.let {
        store.dispatch(GarageRemoveItemFromDepot(it))
      }
    }
  } )
