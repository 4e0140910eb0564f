/*
 * Relays upgrade purchases between the store and the server. When the object loads, it starts
 * listening for PurchaseOfUpgrades actions and turns each one into a server call with the item id.
 * The server's changeLevel callback then updates that item's upgrade level in the store through
 * SetItemUpgradeLevel.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades.AndroidPurchaseOfUpgradesUserModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.SetItemUpgradeLevel
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class AndroidPurchaseOfUpgradesUserModel(val gateway: ReduxToModelGateway<TOState>): AndroidPurchaseOfUpgradesUserModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(SpecialOfferAction.PurchaseOfUpgrades::class) {
                server.purchaseOfUpgrades(it.itemId)
            }
        }
    }

    override fun changeLevel(itemId: Long, newLevel: Int) {
        gateway.dispatch(SetItemUpgradeLevel(itemId, newLevel))
    }
}
