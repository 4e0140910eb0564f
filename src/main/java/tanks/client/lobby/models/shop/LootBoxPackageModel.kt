/*
 * Registers a loot box package in the shop store when its object loads. It sets the LOOT_BOX view
 * type, then a name such as "5 " followed by a noun. getDeclension picks that noun by the current
 * language, and getRuPostfix supplies the numeric ending for Russian and Ukrainian.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageModelBase
import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName

class LootBoxPackageModel : LootBoxPackageModelBase(), ObjectLoadListener {
    private val gateway by ServiceDelegate(ReduxToModelGateway::class, null)
    private val localeService by ServiceDelegate(LocalizationService::class, null)

    override fun objectLoaded() {
        val count = initParam.count
        // The count and the noun are joined with one space, so count 2 gives "2 " plus whatever
        // getDeclension returns for 2.
        val itemName = "$count ${getDeclension(count)}"

        gateway.dispatch(
            InitItemViewType(
                itemId = Model.currentObject.id,
                itemViewType = ItemViewType.LOOT_BOX
            )
        )

        gateway.dispatch(
            InitShopItemName(
                itemId = Model.currentObject.id,
                shopItemName = ShopItemName(itemName, "")
            )
        )
    }

    /**
     * For RU and UK, the singular text always gets the ending from getRuPostfix appended. Other
     * languages use the singular string only for exactly 1 and the plural string for every other
     * count.
     */
    private fun getDeclension(count: Int): String {
        return with(localeService) {
            when (language) {
                Lang.RU, Lang.UK -> getText(R.string.gold_box_one) + getRuPostfix(count)
                else -> if (count == 1) { getText(R.string.gold_box_one) } else { getText(R.string.gold_box_many) }
            }
        }
    }

    // Plural ending for Russian/Ukrainian nouns after a number.
    private fun getRuPostfix(count: Int): String {
        // The 11..20 check comes first so that those numbers override their last digit. Thus 21
        // gives no ending, 12 and 111 give "ов", 3 and 24 give "а", and 0 and 5 fall through to
        // "ов".
        return when {
            (count % 100 in 11..20) -> "ов"
            (count % 10 == 1) -> ""
            (count % 10 in 2..4) -> "а"
            else -> "ов"
        }
    }
}
