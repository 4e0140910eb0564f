/*
 * A layout that inflates rounded_button into itself and copies the standard android:text attribute
 * onto its inner text view. The attribute is read from the XML attributes and style before
 * inflation, and its value is applied to the view with id text.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

class RoundedButton : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initializeViews(context);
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
        // The !! throws if the context is null. The array holds one attribute, so index 0 in
        // getText refers to android:text. If no text is given, getText returns null and the label
        // shows empty.
        val appearance = context!!.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.text),
            defStyleAttr,
            defStyleRes
        )
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.rounded_button, this)
            .findViewById<TextView>(R.id.text)
            .apply { text = appearance.getText(0) }
        // The typed array is recycled only after the text has been read from it.
        appearance.recycle()
    }
}
