/*
 * Registers a loaded rename item in the shop store through three actions keyed by its id: view
 * type RENAME, a name from the init parameters with an empty description, and an additional
 * description taken from localized client text rather than server data.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemModelBase

import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitAdditionalDescription
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class RenameShopItemModel: RenameShopItemModelBase(), ObjectLoadListener {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.RENAME))
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(initParam.name, "")))
        // Unlike the name, this text is looked up by a fixed resource key, so every rename item
        // gets the same localized description.
        gateway.dispatch(InitAdditionalDescription(currentObject.id, localeService.getText(R.string.shop_rename_item_shop_description)))
    }
}
