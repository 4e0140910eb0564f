/*
 * When a stars package loads, this model records it in the store as a loot-box item and names it
 * after its star count. Both dispatches use the current object's id, so the view type and the name
 * are stored under the same key. The view type is dispatched before the name.
 */
package tanks.client.lobby.models.shop.starspackage

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName

class StarsPackageModel(private val gateway: ReduxToModelGateway<TOState>) : StarsPackageModelBase(), ObjectLoadListener {

    private val localeService: LocalizationService by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(Model.currentObject.id, ItemViewType.LOOT_BOX))
        gateway.dispatch(
            InitShopItemName(
                Model.currentObject.id,
                ShopItemName(getDeclension(initParam.starsAmount), "")
            )
        )
    }

    /**
     * Builds the name as a multiplication sign followed by the count, so a count of 50 gives
     * "×50".
     */
    private fun getDeclension(count: Int): String {
        return "\u00d7$count"
    }
}
