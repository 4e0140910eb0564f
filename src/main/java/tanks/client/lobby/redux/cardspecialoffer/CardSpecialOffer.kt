/*
 * Holds card special offer state and picks which offers to display by checking items against the
 * store's shop state; getItemsToShow filters the result of getActiveItems further.
 */
package tanks.client.lobby.redux.cardspecialoffer

import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.isActive

data class CardSpecialOffer(
  val items: List<CardSpecialOfferData> = emptyList(),
  val currentItemId: Long? = null,
  val homeScreenVisitCounter: Int = 0,
  val isShowOnlyCurrentItem: Boolean = false,
  val showedItems: List<Long> = emptyList(),
  val cardView: Map<Long, ShowcaseViewCC> = emptyMap()
) {
  /**
   * Drops items missing from shop items or lacking a shop card; the rest must pass isActive.
   */
  fun getActiveItems(store: Store<TOState>): List<CardSpecialOfferData> {
    return items
      .filter { store.state.shop.shopItems.items.containsKey(it.itemId) }
      .filter { (store.state.shop.shopItems.shopCards[it.itemId] ?: return@filter false).isActive() }
  }

  /**
   * Returns unseen active items, shuffled, so the order may differ per call.
   */
  fun getItemsToShow(store: Store<TOState>): List<CardSpecialOfferData> {
    val activeItems = getActiveItems(store)

    return activeItems
      .filterNot { showedItems.contains(it.itemId) }
      .shuffled()
  }
}
