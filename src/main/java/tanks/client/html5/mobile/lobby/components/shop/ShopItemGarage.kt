/*
 * A garage shop tile view that inflates its own layout and copies name, price, preview bitmap and
 * coin flag into child views through property setters. The code-built constructor takes these from
 * a ShopItem and DiscountItem, and the XML constructor takes them from styled attributes.
 * initializeViews must run before any property is set, because each setter finds its child view by
 * id.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.ShopItem

class ShopItemGarage : ShopItemWithDiscount {

    constructor(
        context: Context,
        shopItem: ShopItem?,
        discountItem: DiscountItem?,
        name: String?,
        price: String,
        priceWithoutDiscount: String?
    ) : super(context, null, R.style.garage_shop_item_style) {

        // Inflate first so the setters below can find their child views.
        initializeViews(context)
        this.name = name
        // With no item or no preview URL, preview stays null; otherwise the callback stores the
        // loaded image's data.
        shopItem?.previewImageURL?.loadImageFromUIThread { image ->
            preview = image.data
        }
        this.price = price
        // Without a discount item the discount is 0 percent.
        discountPercent = discountItem?.discountInPercent ?: 0
        isSellingForCoins = shopItem?.isSellingForCoin ?: false
        updatePriceWithoutDiscount(
            findViewById(R.id.shop_item_garage_price_without_discount),
            priceWithoutDiscount
        )
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        R.style.garage_shop_item_style
    ) {
        // Only the style resource is passed, and defStyle stays 0, so no theme attribute supplies
        // defaults.
        initializeViews(context, attributeSet, defStyleRes = R.style.garage_shop_item_style)
    }

    private fun initializeViews(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.shop_item_garage,
            this
        ).apply {
            // inflate with this as root returns this view, so the generated id goes to the tile
            // itself.
            id = View.generateViewId()
            attributeSet?.let {
                with(context.obtainStyledAttributes(it, R.styleable.shopItemGarage, defStyle, defStyleRes)) {
                    // A missing attribute gives null text, and a missing coin flag gives false.
                    name = getString(R.styleable.shopItemGarage_shopItemName)
                    price = getString(R.styleable.shopItemGarage_shopItemPrice)
                    isSellingForCoins = getBoolean(R.styleable.shopItemGarage_isSellingForCoin, false)
                    // Return the TypedArray after reading; it must not be used afterwards.
                    recycle()
                }
            }
        }
    }

    var isSellingForCoins = false
        set(value) {
            field = value
            if (value) {
                // GONE hides the icon and also drops it from layout, unlike INVISIBLE.
                findViewById<ImageView>(R.id.shop_item_garage_coin_currency_icon).visibility =
                    View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.shop_item_garage_coin_currency_icon).visibility =
                    View.GONE
            }
        }

    var name: String? = null
        set(value) {
            field = value
            // If the child view is absent, the safe call leaves only the field changed.
            findViewById<TextView>(R.id.shop_item_garage_name)?.text = value
        }

    var preview: Bitmap? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.shop_item_garage_preview)?.setImageBitmap(value)
        }

    var price: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.shop_item_garage_price)?.text = value
        }
}
