/*
 * Turns server shop notices into store actions. New items and discounts each dispatch their own
 * fixed notification object, which carries no data.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.notification.ShopNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.ShowShopDiscountNotification
import tanks.client.lobby.redux.section.ShowShopNewItemNotification

/**
 * The gateway is passed in by the caller instead of being looked up through a service delegate.
 */
class ShopNotifierModel(
    val gateway: ReduxToModelGateway<TOState>
) : ShopNotifierModelBase() {

  override fun notifyNewItemsInShop() {
    gateway.dispatch(ShowShopNewItemNotification)
  }

  override fun notifyDiscountsInShop() {
    gateway.dispatch(ShowShopDiscountNotification)
  }
}
