/*
 * Draws one entry of the bottom menu: a text label, a marker under the chosen entry and a
 * notification badge. Each state property updates its views as soon as it is set. Together, chosen
 * and disabled decide the text style and whether the entry can be clicked, and disabled takes
 * priority. Every click listener set on it is wrapped so that a click sound plays after the
 * caller's code runs.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

class BottomMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Used only when the item is clicked, to get the click sound.
     */
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    private val itemText: TextView by lazyView(R.id.bottom_menu_item)
    private val itemChosenMarker: View by lazyView(R.id.bottom_menu_chosen)
    private val notificationView: TextView by lazyView(R.id.notification)

    var itemName: String = ""
            set(value) {
            field = value
            setItemName()
        }

    var chosen = false
            set(value) {
            field = value
            // A chosen item cannot be clicked, so tapping it again does nothing.
            isClickable = !value
            setSelected()
        }

    var disabled = false
            set(value) {
            field = value
            setDisabled()
        }

    var notificationText: String = ""
            set(value) {
            field = value
            notificationView.text = value
        }

    var hasNotification: Boolean = false
            set(value) {
            field = value
            // Reads the field that was just assigned.
            notificationView.visible(hasNotification)
        }

    /**
     * The layout is inflated before attributes are read, because the itemName setter writes to
     * itemText.
     */
    init {
        inflate(context, R.layout.bottom_menu_item, this)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BottomMenuItem,
                defStyleAttr,
                defStyleRes
            )

            itemName = typedArray.getText(R.styleable.BottomMenuItem_itemName)?.toString() ?: ""
            typedArray.recycle()
        }
    }

    /**
     * Applies the name and the chosen state again once inflation from XML is finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setItemName()
        setSelected()
    }

    private fun setItemName() {
        itemText.visibleOrGone(itemName.isNotEmpty())
        itemText.text = itemName
    }

    private fun setSelected() {
        // While disabled, changes to chosen leave the marker and the style untouched.
        if (disabled) {
            return
        }
        itemChosenMarker.visibleOrGone(chosen)
        val textAppearance =
                if (chosen) R.style.selectedBottomMenuItem else R.style.bottomMenuItem
        TextViewCompat.setTextAppearance(itemText, textAppearance)
    }

    /**
     * Example: with disabled false and chosen true, the item gets the selected style and stays
     * unclickable.
     */
    private fun setDisabled() {
        val textAppearance =
                if (disabled) R.style.disabledBottomMenuItem
                else if (chosen) R.style.selectedBottomMenuItem else R.style.bottomMenuItem
        isClickable = !disabled && !chosen
        TextViewCompat.setTextAppearance(itemText, textAppearance)
    }

    // Wraps the listener so that every click also plays the click sound
    override fun setOnClickListener(l: OnClickListener?) {
        // The caller's listener runs first and then the sound plays; a null listener still plays
        // the sound.
        val temp = OnClickListener {
            l?.onClick(this)
            val soundRes = soundResources.getOrCreate(R.raw.mouse_click)
            soundRes.play()
        }
        super.setOnClickListener(temp)
    }
}
