/*
 * Base tile for shop items that can show a discount badge in a corner and a struck-through old
 * price. Subclasses must inflate a layout containing the badge icon and text ids, because the
 * discountPercent setter looks them up on every assignment.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

open class ShopItemWithDiscount : ConstraintLayout {
    var discountPercent: Int = 0
        set(value) {
            field = value
            // For example, 15 shows the badge with "- 15 %"; 0 or a negative value hides both the
            // icon and the text.
            if(field > 0) {
                findViewById<ImageView>(R.id.shop_item_discount_corner_icon).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).text = "- $field %"
            } else {
                findViewById<ImageView>(R.id.shop_item_discount_corner_icon).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.shop_item_discount_corner_text).visibility = View.GONE
            }
        }

    /**
     * This is the only constructor, so subclasses must always pass a style.
     */
    constructor(
            context: Context,
            attrs: AttributeSet?,
            shop_item_style: Int
    ) : super(context, attrs, shop_item_style)

    /**
     * A null price hides the view; otherwise the view shows the price, and the strike-through flag
     * is OR-ed in so other paint flags stay set.
     */
    fun updatePriceWithoutDiscount(view: TextView, priceWithoutDiscount: String?) {
        if(priceWithoutDiscount != null) {
            view.visibility = View.VISIBLE
            view.text = priceWithoutDiscount
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            view.visibility = View.GONE
        }
    }
}
