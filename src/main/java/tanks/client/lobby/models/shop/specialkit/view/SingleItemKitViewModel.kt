/*
 * When the kit object loads, this model puts the kit's preview from its init parameters into the
 * shop store, keyed by the current object's id.
 */
package tanks.client.lobby.models.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewModelBase
import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class SingleItemKitViewModel : SingleItemKitViewModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Model.currentObject is read inside objectLoaded, so the id is that of the object being
        // loaded at this moment.
        gateway.dispatch(InitSingleItemKit(Model.currentObject.id, SingleItemKit(initParam.preview)))
    }
}
