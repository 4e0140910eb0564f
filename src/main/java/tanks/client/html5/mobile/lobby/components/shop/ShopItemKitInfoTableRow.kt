/*
 * Draws one row of the kit table as a ConstraintLayout that inflates its own row layout into
 * itself. The name and price setters write straight into the inflated TextViews, and the safe
 * calls skip the write when a view is missing. The four-argument constructor used by the kit
 * screen fills both fields right after inflating.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

class ShopItemKitInfoTableRow : ConstraintLayout {
    var name: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.shop_item_kit_info_item_kit_name)?.text = value
        }

    /**
     * Price in crystals.
     */
    var price: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.shop_item_kit_info_item_kit_amount)?.text = value.toString()
        }

    constructor(context: Context, name: String, count: Int, totalRowPrice: Int): super(context) {
        initializeViews(context)
        // For example, "Shield" with count 3 becomes "Shield x3"; a count of 1 or less adds no
        // suffix.
        this.name = name + if (count > 1) " x$count" else ""
        price = totalRowPrice
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    /**
     * Inflating with this as root attaches the layout and returns this, so the row itself gets
     * full width and wraps its content height.
     */
    private fun initializeViews(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.shop_item_kit_info_table_row, this)
        view.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
}
