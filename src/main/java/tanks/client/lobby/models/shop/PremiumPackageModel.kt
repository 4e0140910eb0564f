/*
 * Registers a loaded premium package in the shop store with view type PREMIUM and a display name
 * built from its duration, with an empty description; the gateway and day formatting both come
 * from ServiceDelegate services.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.locale.TimeUnitService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageModelBase

import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class PremiumPackageModel: PremiumPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.PREMIUM))
        // The name is the localized day string prefixed with "+ ", so a 30-day package is shown as
        // "+ " followed by whatever the time-unit service returns for 30.
        val durationText = "+ ${timeUnitService.getLocalizedDaysString(initParam.durationInDays)}"
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(durationText, "")))
    }
}
