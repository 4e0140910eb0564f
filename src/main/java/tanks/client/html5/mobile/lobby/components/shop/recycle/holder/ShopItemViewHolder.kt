/*
 * Binds one purchasable shop item into a RecyclerView row. It reads category, name, price and
 * discount data from the Redux store, and uses the adapter data mainly to look the item up. update
 * drives all of the work: it computes the texts, tags the row with the item id, applies discount
 * styling and currency icons, starts an async preview load, sets the click handler and finally
 * shows any event-goods badge. The row tag keeps a late image callback from writing into a row
 * that was reused for another item. Each styling helper sets both the shown and the hidden state,
 * so a reused row keeps nothing from the item it showed before.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.extension.Color
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.html5.mobile.lobby.components.GameObjectIcons
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.append
import tanks.client.html5.mobile.lobby.components.shop.ShopItemsFragment
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.displayAmount
import tanks.client.lobby.redux.shop.displayName
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.toFormattedString

class ShopItemViewHolder(view: View) : ShopItemViewHolderBase<ShopItemAdapterData>(view) {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localizationService: LocalizationService by ServiceDelegate()

    /**
     * Nothing needs to start or stop here; all binding happens in update.
     */
    override fun onAttached() {}
    override fun onDetached() {}

    override fun update(data: ShopItemAdapterData) {
        val id = data.shopItem.id
        val shopState = gateway.store.state.shop

        // getValue throws if the item's categoryId is missing from the loaded categories, so
        // categories must be in the store before items are bound.
        val categoryType = shopState.shopCategories.categories.getValue(data.shopItem.categoryId).type

        val name = displayName(categoryType, data.shopItem, shopState.shopCategories, shopState.shopItems)
        val price = displayPrice(data.shopItem, shopState.shopItems, localizationService)
        val amount = displayAmount(categoryType, data.shopItem, shopState.shopItems)
        val discountInPercent = shopState.shopItems.discountItems[id]?.discountInPercent
        // oldPrice is non-null exactly when the item has a discount entry, and both
        // discountDecoration and oldPrice() branch on that.
        val oldPrice = if (shopState.shopItems.discountItems[id] != null) {
            data.shopItem.originalPrice.toFormattedString(
                data.shopItem.roundingPrecision,
                data.shopItem.currencyName
            )
        } else null

        // The tag is compared later in the image callback, so it must be set before the load
        // starts.
        itemView.tag = id.toString()
        discountDecoration(oldPrice, discountInPercent)

        itemView.findViewById<AppCompatTextView>(R.id.shop_item_name).text = name
        itemView.findViewById<TextView>(R.id.shop_item_price).text = price
        itemView.findViewById<TextView>(R.id.shop_item_amount).text = amount

        // The placeholder is set first so that a recycled row does not show the previous item's
        // bitmap while the new one loads.
        itemView.findViewById<ImageView>(R.id.shop_item_preview).setImageResource(R.drawable.ph_image)
        data.shopItem.previewImageURL?.loadImageFromUIThread { itemLoadResult ->
            if (itemView.tag != id.toString()) return@loadImageFromUIThread
            itemView.findViewById<ImageView>(R.id.shop_item_preview).run {
                layoutParams = layoutParams.apply {
                    when (categoryType) {
                        // Kits and paints fill the width at natural height, while other categories
                        // get a fixed 80x60 dp box.
                        ShopCategoryEnum.KITS, ShopCategoryEnum.PAINTS -> {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        // CARDS and NO_CATEGORY items must not reach this holder with a preview
                        // URL, because the callback throws for them.
                        ShopCategoryEnum.CARDS, ShopCategoryEnum.NO_CATEGORY -> throw IllegalStateException()
                        else -> {
                            height = itemView.resources.getDimensionPixelSize(R.dimen.dp60)
                            width = itemView.resources.getDimensionPixelSize(R.dimen.dp80)
                        }
                    }
                }
                setImageBitmap(itemLoadResult.data)
            }
        }

        oldPrice(data, oldPrice)

        itemView.setOnClickListener {
            // A kit click selects the item and navigates to its info screen. Any other item goes
            // straight to payment with quantity 1 and SHOP as the purchase source.
            if (ShopCategoryEnum.KITS == categoryType) {
                gateway.dispatch(SelectItem(data.shopItem.id))
                gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(data.shopItem.id)))
            } else {
                ShopItemsFragment.initPayment(
                    gateway.store,
                    data.shopItem,
                    1,
                    PurchaseSourceCategory.SHOP
                )
            }
        }

        // Runs last and hides the badge views first, so a row without event goods never shows a
        // previous item's badge.
        eventGoods(data.getItemId())
    }

    /**
     * Every view touched here is set in both branches, because a recycled holder may still carry
     * the previous item's discount state.
     */
    private fun discountDecoration(oldPrice: String?, discount: Int?) {
        val lp = itemView.findViewById<TextView>(R.id.shop_item_amount).layoutParams as ConstraintLayout.LayoutParams

        if (oldPrice == null) {
            itemView.findViewById<ImageView>(R.id.shop_item_bg).setImageResource(R.drawable.shop_item_small_blue_background)
            itemView.findViewById<ImageView>(R.id.shop_item_preview_background_0).setImageResource(R.drawable.shop_item_blue_preview_background_0)
            itemView.findViewById<TextView>(R.id.shop_item_price_without_discount).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.shop_item_discount_layout_discount).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).visibility = View.GONE
            lp.setMargins(0, 0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dp16))
            itemView.findViewById<TextView>(R.id.shop_item_amount).layoutParams = lp
        } else {
            lp.setMargins(0, 0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dp26))
            itemView.findViewById<TextView>(R.id.shop_item_amount).layoutParams = lp
            itemView.findViewById<ImageView>(R.id.shop_item_bg).setImageResource(R.drawable.shop_item_button_orange_background)
            itemView.findViewById<ImageView>(R.id.shop_item_preview_background_0).setImageResource(R.drawable.shop_item_white_preview_background_0)
            itemView.findViewById<TextView>(R.id.shop_item_price_without_discount).apply {
                text = oldPrice
                // The strike-through flag is added and never removed. That is harmless because the
                // view is GONE whenever there is no discount.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.shop_item_discount_layout_discount).apply {
                visibility = View.VISIBLE
                // For example, a discount of 25 renders as "-25%".
                text = "-$discount%"
            }
            itemView.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).visibility = View.VISIBLE
        }
    }

    /**
     * Each currency has two icons: one next to the current price and one next to the
     * struck-through old price. The old-price icon is shown only when the currency applies and a
     * discount exists.
     */
    private fun oldPrice(data: ShopItemAdapterData, oldPrice: String?) {
        val coinCurrencyImage = itemView.findViewById<ImageView>(R.id.shop_item_icon_coin_currency)
        itemView.findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount).apply {
            if (data.shopItem.isSellingForCoin) {
                coinCurrencyImage.visibility = View.VISIBLE
                if (oldPrice == null) visibility = View.GONE else visibility = View.VISIBLE
            } else {
                coinCurrencyImage.visibility = View.GONE
                visibility = View.GONE
            }
        }
        val crystalImage = itemView.findViewById<ImageView>(R.id.shop_item_icon_crystal)
        itemView.findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount).apply {
            // A crystal item priced at exactly 0.0 shows no crystal icon at all.
            if (data.shopItem.isSellingForCrystal && data.shopItem.price != 0.0) {
                crystalImage.visibility = View.VISIBLE
                if (oldPrice == null) visibility = View.GONE else visibility = View.VISIBLE
            } else {
                crystalImage.visibility = View.GONE
                visibility = View.GONE
            }
        }
    }

    private fun eventGoods(itemId: Long) {
        val goodsBg = itemView.findViewById<View>(R.id.event_goods_bg)
        val goodsText = itemView.findViewById<TextView>(R.id.event_goods_content)
        goodsBg.nonDisplay()
        goodsText.nonDisplay()
        // Only the first event-goods entry for the item is displayed. If there is none, the badge
        // stays hidden. The list is expected to be non-empty, since first() throws on an empty
        // one.
        val item = gateway.store.state.eventGoods.eventGoods[itemId]?.first() ?: return
        val builder = SpannableStringBuilder().apply {
            append("×")
            append(item.count.toString())
            append(" ")
            // This return exits eventGoods itself, not just apply, so an unknown icon leaves the
            // badge hidden. The !! on the next line throws if the resource cannot be loaded.
            val icon = GameObjectIcons.getIcon(item.id) ?: return
            val drawable = ContextCompat.getDrawable(itemView.context, icon)!!
            append(" ", CenteredImageSpan(drawable, 1.6f))
        }
        // The item's color is passed through addAlphaToColor before being used as the text color.
        goodsText.setTextColor(Color.addAlphaToColor(item.color))
        goodsText.text = builder
        goodsBg.show()
        goodsText.show()
    }
}
