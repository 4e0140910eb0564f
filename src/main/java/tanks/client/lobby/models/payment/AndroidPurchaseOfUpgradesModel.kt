/*
 * Declares the purchase-of-upgrades special offer model; beyond its base class, it only holds the
 * store gateway.
 */
package tanks.client.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades.AndroidPurchaseOfUpgradesModelBase
import tanks.client.lobby.redux.TOState

class AndroidPurchaseOfUpgradesModel(val gateway: ReduxToModelGateway<TOState>): AndroidPurchaseOfUpgradesModelBase() {
}
