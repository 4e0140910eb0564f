/*
 * On object load, gives a gold box package two entries in the shop store, both under the current
 * object's id. The first sets the view type to GOLD, and the second sets a display name built from
 * initParam.count and a localized noun.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.multiplatform.panel.model.shop.goldboxpackage.GoldBoxPackageModelBase
import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class GoldBoxPackageModel : GoldBoxPackageModelBase(), ObjectLoadListener {

    /**
     * The cast is needed because a class literal cannot carry the ShopState type argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<ShopState>>,
        null
    )
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    override fun objectLoaded() {
        gateway.dispatch(
            InitItemViewType(
                itemId = Model.currentObject.id,
                itemViewType = ItemViewType.GOLD
            )
        )
        initParam.run {
            // Only a count of exactly 1 takes the singular string, and every other count, zero
            // included, takes the plural one. For example, count 3 gives "3 " followed by the
            // gold_box_many text. No language-specific ending is added here, unlike in
            // LootBoxPackageModel.
            val text = localeService.getText(if (count == 1) R.string.gold_box_one else R.string.gold_box_many)
            gateway.dispatch(
                InitShopItemName(
                    itemId = Model.currentObject.id,
                    shopItemName = ShopItemName(
                        name = "$count $text",
                        description = ""
                    )
                )
            )
        }
    }
}
