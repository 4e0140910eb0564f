/*
 * A single-text row view: each constructor inflates the row layout into this ConstraintLayout, and
 * assigning name writes it to the row's TextView. The code-only constructor builds the name from a
 * good's name and count, as the purchase dialog does for each grid row.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.html5.mobile.lobby.components.R

class ShopCardItemRowLayout : ConstraintLayout {

    /**
     * The lookup runs lazily on first use, which must come after initializeViews has inflated the
     * layout, or it finds no view.
     */
    val shopCardItemRow: TextView by lazy {
        findViewById<TextView>(R.id.shop_card_item_row)
    }

    var name:String? = null
        set(value) {
            field = value
            shopCardItemRow.text = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr, 0)
    }

    // Row showing a good's name and, if more than one, its count
    constructor(context: Context, name: String, count: Int) : super(context) {
        initializeViews(context, null, 0, 0)
        // Set the name after initializing views
        this.name = name + (if (count > 1) " x$count" else "")
    }

    /**
     * attrs and the style arguments are not read, so XML attributes passed to the first two
     * constructors have no effect here.
     */
    private fun initializeViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.shop_card_item_row_layout, this)

        view.layoutParams = LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
}
