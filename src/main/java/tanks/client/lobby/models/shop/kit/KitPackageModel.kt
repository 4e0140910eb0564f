/*
 * Registers a kit package in the shop store when its object loads. The package details, a display
 * name and the KIT view type are each sent as a separate action, all keyed by the current object
 * id.
 */
package tanks.client.lobby.models.shop.kit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageModelBase
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitKitPackage
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.KitPackage
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class KitPackageModel : KitPackageModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        // The non-null assertion throws if initParam is unset when the load callback runs. The
        // local copy shadows the property for the reads below.
        val initParam = this.initParam!!
        gateway.dispatch(InitKitPackage(Model.currentObject.id, KitPackage(
                initParam.showDetails,
                initParam.itemInfos
        )))
        // Only the name comes from initParam; the second name field is always an empty string.
        gateway.dispatch(InitShopItemName(Model.currentObject.id, ShopItemName(initParam.name, "")))
        gateway.dispatch(InitItemViewType(Model.currentObject.id, ItemViewType.KIT))

    }
}
