package tanks.client.lobby.models.shop.kitviewresource

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceModelBase
import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class KitViewResourceModel : KitViewResourceModelBase(), ObjectLoadListener{

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        // Registers a single-item kit with no preview image. initParam is not read,
        // so every object gets identical data.
        gateway.dispatch(InitSingleItemKit(Model.currentObject.id, SingleItemKit()))
    }
}
