/*
 * Shows a small bold corner icon button whose appearance follows the inherited state in
 * updateState. Unlike BoldCornerIconButton, this updateState sets no corner drawables and no view
 * background. States differ only in clickability, corner tint, which of the main, lock and
 * unlocked-lock icons is visible, and whether the selected backdrop shows. Each branch sets all of
 * these, so the look depends only on the current state, apart from anything the base class draws.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

class BoldSmallCornerIconButton : CornerIconButton {

    /**
     * Child views resolved by id through lazyView; every updateState branch touches all four.
     */
    private val buttonIcon: ImageView by lazyView(R.id.button_icon)
    private val lockIcon: ImageView by lazyView(R.id.button_icon_lock)
    private val lockUnlockedIcon: ImageView by lazyView(R.id.button_icon_unlock)
    private val selectedBackground: ImageView by lazyView(R.id.selected_bg)

    constructor(context: Context) : super(context)

    /**
     * The XML-style constructors supply the small bold layout. The one-argument constructor passes
     * only the context to the base class.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0,
        R.layout.corner_icon_button_bold_small
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        R.layout.corner_icon_button_bold_small
    )

    override fun updateState() {
        when (this.state) {
            // Only DISABLED blocks clicks; it shows the closed lock instead of the main icon.
            State.DISABLED -> {
                isClickable = false
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.hide()
                lockUnlockedIcon.hide()
                lockIcon.show()
                selectedBackground.visible(false)
            }

            // ENABLED stays clickable but shows the unlocked lock in place of the main icon.
            State.ENABLED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.hide()
                lockUnlockedIcon.show()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            State.ACTIVE -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }

            // Differs from ACTIVE only in showing the selected backdrop.
            State.SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }
            // Mounted states are marked by the selected corner tint, since this class never swaps
            // the corner drawables.
            State.MOUNTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(false)
            }
            // Same as MOUNTED plus the selected backdrop.
            State.MOUNTED_SELECTED -> {
                isClickable = true
                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1f)
                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()
                selectedBackground.visible(true)
            }
        }
    }


}
