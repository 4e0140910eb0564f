/*
 * Builds one shop tile by inflating shop_item into this ConstraintLayout and filling it from a
 * ShopItem, the category map and preformatted ShopItemData. All work happens in init. A non-null
 * oldPrice switches the tile to the discount look, with an orange background, a struck-through old
 * price and a discount badge. The selling flags decide which currency icons appear, including
 * duplicates beside the old price. The preview image is set in a load callback, sized by the
 * item's category type.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem

class ShopItemButton(
        context: Context,
        shopItem: ShopItem,
        categories: Categories,
        shopItemData: ShopItemData
) : ConstraintLayout(context) {

    init {
        // The layout is inflated with this view as root, so its views become children and the
        // later findViewById calls on this resolve.
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }.inflate(R.layout.shop_item, this)

        // Old price
        shopItemData.oldPrice?.let { oldPrice ->
            findViewById<ImageView>(R.id.shop_item_bg)
                    .setImageResource(R.drawable.shop_item_button_orange_background)
            findViewById<ImageView>(R.id.shop_item_preview_background_0)
                    .setImageResource(R.drawable.shop_item_white_preview_background_0)

            // The strike-through flag is ORed into the existing paint flags, so other flags are
            // kept.
            findViewById<TextView>(R.id.shop_item_price_without_discount)
                    .run {
                        text = oldPrice
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        visibility = View.VISIBLE
                    }

            findViewById<TextView>(R.id.shop_item_discount_layout_discount)
                    .run {
                        visibility = View.VISIBLE
                        // For example, a discount of 25 gives "-25%".
                        text = "-" + shopItemData.discount.toString() + "%"
                    }

            findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder)
                    .visibility = View.VISIBLE

        }

        // name
        findViewById<AppCompatTextView>(R.id.shop_item_name)
                .let {
                    it.text = shopItemData.name
                }

        // price
        findViewById<TextView>(R.id.shop_item_price)
                .let {
                    // Price and amount arrive as ready-made strings in ShopItemData and are set as
                    // they are.
                    it.text = shopItemData.price
                }

        // amount
        findViewById<TextView>(R.id.shop_item_amount)
                .let {
                    it.text = shopItemData.amount
                }

        // image
        shopItem.previewImageURL?.loadImageFromUIThread {
            // This runs in the callback of loadImageFromUIThread, so the preview view is looked up
            // and resized only once the image has arrived.
            findViewById<ImageView>(R.id.shop_item_preview)
                    .let { imageView ->
                        imageView.layoutParams.apply {
                            // getValue throws NoSuchElementException if categoryId is not in the
                            // map. KITS and PAINTS take full width with wrapped height. CARDS and
                            // NO_CATEGORY throw IllegalStateException. Every other type gets a
                            // fixed 80 by 60 dp size.
                            when (categories.categories.getValue(shopItem.categoryId).type) {
                                ShopCategoryEnum.KITS,
                                ShopCategoryEnum.PAINTS -> {
                                    width = ViewGroup.LayoutParams.MATCH_PARENT
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                                ShopCategoryEnum.CARDS,
                                ShopCategoryEnum.NO_CATEGORY -> throw IllegalStateException()
                                else -> {
                                    height = resources.getDimensionPixelSize(R.dimen.dp60)
                                    width = resources.getDimensionPixelSize(R.dimen.dp80)
                                }
                            }
                        }.also { layoutParams ->
                            imageView.layoutParams = layoutParams
                        }

                        imageView.setImageBitmap(it.data)
                    }
        }

        // The second coin icon belongs beside the struck-through old price, so it appears only
        // when a discount is shown.
        if (shopItem.isSellingForCoin) {
            findViewById<ImageView>(R.id.shop_item_icon_coin_currency)
                    .visibility = View.VISIBLE

            if (shopItemData.oldPrice != null) {
                findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount)
                        .visibility = View.VISIBLE
            }
        }

        // The crystal icon stays hidden when the price is exactly 0.0, even for items sold for
        // crystals.
        if (shopItem.isSellingForCrystal && shopItem.price != 0.0) {
            findViewById<ImageView>(R.id.shop_item_icon_crystal)
                    .visibility = View.VISIBLE

            if (shopItemData.oldPrice != null) {
                findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount)
                        .visibility = View.VISIBLE
            }
        }
    }

}
