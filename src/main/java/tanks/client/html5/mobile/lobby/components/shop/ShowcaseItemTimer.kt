package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.html5.mobile.lobby.components.R

/**
 * The countdown over a showcase card: one line of text at the card's top, which the card's
 * timer controller fills in.
 */
class ShowcaseItemTimer(context: Context) : ConstraintLayout(context) {

    init {
        addView(TextView(context).apply {
            id = R.id.shop_item_showcase_timer_text
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
    }
}
