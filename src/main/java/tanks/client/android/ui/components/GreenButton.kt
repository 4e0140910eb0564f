/*
 * A clickable layout whose label and background redraw whenever text or state is assigned, showing
 * only the background layer tied to the current state. Touch and click callbacks move state
 * between ACTIVE, HOVER and PRESSED.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import tanks.client.ui.components.R

class GreenButton : ConstraintLayout, View.OnClickListener, View.OnTouchListener {
    var text: CharSequence by viewUpdater("")

    companion object {
        enum class State(val layerId: Int) {
            ACTIVE(R.id.ACTIVE),
            HOVER(R.id.HOVER),
            PRESSED(R.id.PRESSED)
        }
    }

    var state: State by viewUpdater(State.ACTIVE)
    private val textView: TextView by lazy { findViewById<TextView>(R.id.text) }
    private val backgroundView: ImageView by lazy { findViewById<ImageView>(R.id.background) }

    constructor(context: Context) : super(context) {
        initializeViews(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    /**
     * Every assignment calls updater, even with an unchanged value; initial values do not, so
     * nothing is drawn from them until the first assignment.
     */
    private fun <T> viewUpdater(initial: T, updater: () -> Unit = ::update): ReadWriteProperty<Any?, T> {
        return Delegates.observable(initial) { _, _, _ -> updater() }
    }

    private fun initializeViews(context: Context, attrs: AttributeSet?) {
        // Inflated first, because setting text below runs update, which looks up the child views.
        inflate(context, R.layout.green_button_layout, this)
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.GreenButton)
            attributes.getText(R.styleable.GreenButton_text)?.let {
                text = it.toString()
            }
            attributes.recycle()
        }

        setOnTouchListener(this)
        setOnClickListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> state = State.HOVER
            MotionEvent.ACTION_UP -> state = State.ACTIVE
        }
        // Returning false lets normal touch handling continue and deliver onClick after the
        // release, so a tap goes HOVER, ACTIVE, then PRESSED.
        return false
    }

    override fun onClick(v: View) {
        state = State.PRESSED
    }

    private fun update() {
        textView.text = text

        // Expects a LayerDrawable with one layer for each State id; the matching layer gets alpha
        // 255, every other one 0.
        val backgroundDrawable = backgroundView.drawable as LayerDrawable
        State.values().forEach {
            if (it != state) {
                backgroundDrawable.findDrawableByLayerId(it.layerId).alpha = 0
            } else {
                backgroundDrawable.findDrawableByLayerId(it.layerId).alpha = 255
            }
        }
    }
}
