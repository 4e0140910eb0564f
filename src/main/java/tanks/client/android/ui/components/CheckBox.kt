/*
 * A custom checkbox view that inflates its own layout, shows the checkmark image only while
 * checked, and flips its state when the inner button is tapped. Every state change goes through
 * the checked setter, which stores the value, reports it to the value-change listener and then
 * refreshes the image. A click listener set on the view itself plays a click sound after it runs.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

class CheckBox : ConstraintLayout {
    var checked: Boolean = false
        set(value) {
            field = value
            // This fires on every assignment, including taps, code assignments and setting the
            // same value again.
            onClickListener(value)
            updateCheckBoxImage()
        }
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private var onClickListener: (Boolean) -> Unit = {}

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.checkbox, this)

        // This matches the image to the initial unchecked state before any tap; INVISIBLE keeps
        // the image's space in the layout.
        updateCheckBoxImage()


        // This inner listener plays no sound, because only the outer view's setOnClickListener
        // override adds one.
        findViewById<ConstraintLayout>(R.id.checkbox_button).setOnClickListener {
            checked = !checked
        }

        val ta = context.obtainStyledAttributes(
            attrs, intArrayOf(android.R.attr.text), defStyleAttr, defStyleRes
        )
        // Index 0 is android.R.attr.text, the only attribute requested above.
        val text = ta.getString(0)

        findViewById<TextView>(R.id.text).text = text
        ta.recycle()

    }

    private fun updateCheckBoxImage() {
        findViewById<ImageView>(R.id.checkbox_image)?.apply {
            visibility = if(checked) View.VISIBLE else View.INVISIBLE
        }
    }
    /**
     * Only one listener is kept, so this replaces any earlier one.
     */
    fun setOnValueChangeListener(listener: (Boolean) -> Unit){
        onClickListener = listener
    }
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener {
            listener?.onClick(this)
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }
}
