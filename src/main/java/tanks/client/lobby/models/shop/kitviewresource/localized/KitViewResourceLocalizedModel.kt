/*
 * When its object loads, this localized kit view adds a single-item kit entry to the shop store.
 */
package tanks.client.lobby.models.shop.kitviewresource.localized

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedModelBase
import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class KitViewResourceLocalizedModel : KitViewResourceLocalizedModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        // The default SingleItemKit is sent unchanged for every object, with only the current
        // object id telling entries apart.
        gateway.dispatch(InitSingleItemKit(Model.currentObject.id, SingleItemKit()))
    }
}
