/*
 * Registers a loaded paint package in the shop store: its name and description, its view type as
 * PAINT, and its group when the init parameters give one; the gateway comes from ServiceDelegate
 * instead of the constructor.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageModelBase

import tanks.client.lobby.redux.shop.InitGroup
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class PaintPackageModel : PaintPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        initParam.apply {
            gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(name, description)))
            gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.PAINT))
            // A group of -1 or lower means no group and sends no InitGroup action; for example
            // group 3 dispatches InitGroup(id, 3), while group -1 dispatches nothing.
            if (group > -1) {
                gateway.dispatch(InitGroup(currentObject.id, group))
            }
        }
    }
}
