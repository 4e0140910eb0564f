/*
 * Shows a loot box action button as three text views from one layout, with only the view that
 * matches the current state visible. The constructor reads the XML attributes into private holders
 * and inflates the layout. When the view is inflated from XML, onFinishInflate then passes those
 * values through the text and state setters, which update all three children. Click listeners are
 * wrapped so that a click sound plays after the caller's handler.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

@SuppressWarnings("Non final visible methods call in constructor")
class LootBoxButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val soundResources by ServiceDelegate(UiSoundResources::class)

    private val openButton: TextView by lazyView(R.id.openButton)
    private val buyButton: TextView by lazyView(R.id.buyButton)
    private val disabledButton: TextView by lazyView(R.id.disabledButton)


    /**
     * All three children get the same text, so a later state change only has to switch visibility.
     */
    var text: String = ""
        set(value) {
            field = value
            openButton.text = field
            buyButton.text = field
            disabledButton.text = field
        }

    /**
     * Example: setting DISABLED shows only disabledButton and makes the view non-clickable, while
     * OPEN or BUY make it clickable again.
     */
    var state: State = State.BUY
        set(value) {
            field = value
            openButton.visible(value == State.OPEN)
            buyButton.visible(value == State.BUY)
            disabledButton.visible(value == State.DISABLED)
            isClickable = value != State.DISABLED
        }

    private var textAttr: String = ""

    /**
     * Used when the XML gives no state, so an inflated button starts as OPEN, not as the
     * property's BUY.
     */
    private var stateAttr: State = State.OPEN

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.LootBoxButton, defStyleAttr, defStyleRes).apply {
                getString(R.styleable.LootBoxButton_text)?.let { textAttr = it }
                // State.valueOf throws IllegalArgumentException unless the string is exactly OPEN,
                // BUY or DISABLED.
                getString(R.styleable.LootBoxButton_state)?.let { stateAttr = State.valueOf(it) }
            }.recycle()
        }

        inflate(context, R.layout.loot_box_button, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        text = textAttr
        state = stateAttr
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // The caller's listener gets this button as its view, and the sound plays afterwards even
        // when l is null.
        super.setOnClickListener {
            l?.onClick(this)
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }

    enum class State {
        OPEN,
        BUY,
        DISABLED;
    }
}
