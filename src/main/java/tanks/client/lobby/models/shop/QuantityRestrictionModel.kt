/*
 * Marks each loaded quantity-restricted shop object as a one-time purchase item in the shop store,
 * passing true for both OneTimePurchaseItem flags.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.quantityrestriction.QuantityRestrictionModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class QuantityRestrictionModel: QuantityRestrictionModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        gateway.dispatch(InitOneTimePurchaseItem(currentObject.id, OneTimePurchaseItem(true, true)))
    }

    /**
     * Does nothing when a reservation abort is reported, so the store entry set in objectLoaded
     * stays as it was.
     */
    override fun reservationAbort() {
    }
}
