/*
 * A category header that inflates its layout into itself, sets the name and description texts
 * once, and takes GridLayout params spanning columns 0 to 2.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.html5.mobile.lobby.components.R

/**
 * Only categoryId is kept as a property; the name and description are used at construction and not
 * stored.
 */
class ShopCategoryDescription(
    categoryName: String,
    categoryDescription: String,
    val categoryId: Long,
    context: Context
) : ConstraintLayout(context, null) {

    init {
        initializeViews(categoryName, categoryDescription, context)
    }

    private fun initializeViews(categoryName: String, categoryDescription: String, context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below search its own tree.
        val view = inflater.inflate(R.layout.shop_category_description, this)

        view.findViewById<TextView>(R.id.shop_categories_name).text = categoryName
        view.findViewById<TextView>(R.id.shop_categories_description).text = categoryDescription

        val params = GridLayout.LayoutParams().apply {
            columnSpec = GridLayout.spec(0, 3) // Span 3 columns
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        }
        layoutParams = params
    }
}
