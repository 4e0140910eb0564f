/*
 * A layout that shows a price in either crystals or coins, one currency at a time. Construction
 * inflates price_component into this view, and the four child views are then found by id through
 * lazyView. Each setter hides the other currency's icon and text before it fills in and shows its
 * own. The setters therefore depend on the layout having been inflated first.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.extension.lazyView
import tanks.client.ui.components.R

class PriceComponent : ConstraintLayout {
    private val cristalIcon: View by lazyView(R.id.crystal_icon)
    private val cristalPrice: TextView by lazyView(R.id.crystal_price)
    private val coinIcon: View by lazyView(R.id.coin_icon)
    private val coinPrice: TextView by lazyView(R.id.coin_price)

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.price_component, this);
    }

    /**
     * GONE makes the coin views take no space, so only the crystal pair is laid out. A later
     * setCoins call reverses this.
     */
    fun setCrystal(price: String) {
        coinIcon.visibility = View.GONE
        coinPrice.visibility = View.GONE

        cristalPrice.text = price
        cristalIcon.visibility = View.VISIBLE
        cristalPrice.visibility = View.VISIBLE
    }

    /**
     * This mirrors setCrystal: the crystal views are collapsed and the coin text and icon are
     * shown.
     */
    fun setCoins(price: String) {
        cristalIcon.visibility = View.GONE
        cristalPrice.visibility = View.GONE

        coinPrice.text = price
        coinIcon.visibility = View.VISIBLE
        coinPrice.visibility = View.VISIBLE
    }
}
