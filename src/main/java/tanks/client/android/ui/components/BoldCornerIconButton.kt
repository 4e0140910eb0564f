/*
 * Renders a bold corner icon button whose look follows the inherited state: updateState maps the
 * current State to a fixed set of view settings. Each branch sets clickability, the corner
 * drawable through setSelectedCorners, corner visibility, which of the main, lock and
 * unlocked-lock icons shows, the selected backdrop, and the background through setVisibleBorder.
 * Because each branch rewrites these same properties, the result depends on the current state and
 * not on earlier ones. There are two exceptions: the mounted branches leave the corner tint
 * unchanged, and updateState never resets the alpha set by setGrayColorIcon.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

class BoldCornerIconButton : CornerIconButton {

    /**
     * Selects the corner drawable that setSelectedCorners applies. MOUNTED serves both the MOUNTED
     * and MOUNTED_SELECTED states.
     */
    enum class CornerType {
        DEFAULT,
        SELECTED,
        MOUNTED
    }

    /**
     * Child views resolved by id through lazyView; every updateState branch touches all four.
     */
    private val buttonIcon: ImageView by lazyView(R.id.button_icon)
    private val lockIcon: ImageView by lazyView(R.id.button_icon_lock)
    private val lockUnlockedIcon: ImageView by lazyView(R.id.button_icon_unlock)
    private val selectedBackground: ImageView by lazyView(R.id.selected_bg)

    constructor(context: Context) : super(context)

    /**
     * The two- and three-argument constructors pass the bold layout to the base class. The
     * one-argument constructor passes only the context, so the base constructor picks the layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, R.layout.corner_icon_button_bold)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, R.layout.corner_icon_button_bold)

    /**
     * imageAlpha runs from 0 to 255, so 50 leaves the icon at about a fifth of full opacity
     * (50/255 ≈ 0.2). No updateState branch resets it, so the dimming lasts across state changes.
     */
    fun setGrayColorIcon() {
        buttonIcon.imageAlpha = 50
    }

    override fun updateState() {
        when (this.state) {
            // DISABLED is the only state that turns clicks off; it shows the closed lock in place
            // of the main icon.
            State.DISABLED -> {
                isClickable = false
                setSelectedCorners(CornerType.DEFAULT)
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.hide()
                lockUnlockedIcon.hide()
                lockIcon.show()
                selectedBackground.visible(false)
                setVisibleBorder(true)
            }

            // ENABLED is clickable but still hides the main icon and shows the unlocked lock
            // instead.
            State.ENABLED -> {
                isClickable = true
                setSelectedCorners(CornerType.DEFAULT)
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.hide()
                lockUnlockedIcon.show()
                lockIcon.hide()
                selectedBackground.visible(false)
                setVisibleBorder(true)
            }

            State.ACTIVE -> {
                isClickable = true
                setSelectedCorners(CornerType.DEFAULT)
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
                setVisibleBorder(true)
            }

            // SELECTED differs from ACTIVE only in the selected corner drawable and the visible
            // selected backdrop.
            State.SELECTED -> {
                isClickable = true
                setSelectedCorners(CornerType.SELECTED)
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
                setVisibleBorder(true)
            }
            // The mounted branches skip setColorCorners, so the corners keep whatever tint was
            // applied last. setVisibleBorder(false) switches the view to the select variant of the
            // background.
            State.MOUNTED -> {
                isClickable = true
                setSelectedCorners(CornerType.MOUNTED)
                setVisibleCorners(true)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
                setVisibleBorder(false)
            }
            // Same as MOUNTED except that the selected backdrop is shown.
            State.MOUNTED_SELECTED -> {
                isClickable = true
                setSelectedCorners(CornerType.MOUNTED)
                setVisibleCorners(true)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
                setVisibleBorder(false)
            }
        }
    }

    /**
     * Every view in the inherited corners collection gets the same drawable.
     */
    private fun setSelectedCorners(type: CornerType) {
        when (type) {
            CornerType.DEFAULT -> corners.forEach {
                it.setImageResource(R.drawable.corner_button_corner_bold)
            }
            CornerType.SELECTED -> corners.forEach {
                it.setImageResource(R.drawable.corner_button_corner_selected)
            }
            CornerType.MOUNTED -> corners.forEach {
                it.setImageResource(R.drawable.corner_button_corner_mounted)
            }
        }
    }

    /**
     * Passing false does not remove the background. It swaps in the select variant of the bold
     * background drawable, which ContextCompat.getDrawable resolves against this view's context.
     */
    private fun setVisibleBorder(b: Boolean) {
        if (b) background = ContextCompat.getDrawable(context, R.drawable.corner_button_small_bg_bold)
        else background = ContextCompat.getDrawable(context, R.drawable.corner_button_small_bg_bold_select)
    }


}
