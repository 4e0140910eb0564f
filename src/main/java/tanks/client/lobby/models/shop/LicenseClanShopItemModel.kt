/*
 * On object load, sets two things in the store for a clan license item: its shop name and an extra
 * description. Both are keyed by the current object's id and both are taken from initParam.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.multiplatform.panel.model.shop.garageitem.licenseclan.LicenseClanShopItemModelBase
import tanks.client.lobby.redux.shop.InitAdditionalDescription
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class LicenseClanShopItemModel : LicenseClanShopItemModelBase(), ObjectLoadListener {

    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<ShopState>>,
        null
    )

    override fun objectLoaded() {
        // The name and description are forced non-null with !!. A null name throws before anything
        // is dispatched, while a null description throws only after the name has already reached
        // the store.
        gateway.dispatch(
            InitShopItemName(
                itemId = Model.currentObject.id,
                shopItemName = ShopItemName(
                    name = initParam.name!!,
                    description = ""
                )
            )
        )
        gateway.dispatch(
            InitAdditionalDescription(
                itemId = Model.currentObject.id,
                description = initParam.description!!
            )
        )
    }
}
