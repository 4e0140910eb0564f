package tanks.client.lobby.models.shop.kitviewresource

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewButtonWithPriceModelBase
import tanks.client.lobby.redux.shop.InitSpecialKitPackage
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SpecialKitPackage

class KitViewButtonWithPriceModel : KitViewButtonWithPriceModelBase(), ObjectLoadListener{

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        // Seeds the store with a fixed placeholder of zero amounts, empty text and no
        // additional item. initParam is not read, so every object gets the same values.
        gateway.dispatch(InitSpecialKitPackage(Model.currentObject.id, SpecialKitPackage(
                crystalsAmount = 0,
                premiumDurationInDays = 0,
                localizedDaysPremiumDuration = "",
                everySupplyAmount = 0,
                goldAmount = 0,
                withAdditionalItem = false,
                itemsCount = 0
        )))
    }
}
