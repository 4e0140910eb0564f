/*
 * Holds a single text view from the clock_count_down_old layout and exposes its content through
 * the text property.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.ui.components.R

class CountDownClock : ConstraintLayout {
    private lateinit var textElement: TextView

    var text: CharSequence = ""
        set(value) {
            field = value
            // Every assignment is forwarded to the inflated TextView; textElement is set in each
            // constructor, so the property is usable as soon as the object exists.
            textElement.text = value
        }

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root returns this view itself, so the lookup below searches the
        // whole inflated layout.
        val view = inflater.inflate(R.layout.clock_count_down_old, this)

        textElement = view.findViewById(R.id.timer_text)
    }
}
