/*
 * Lobby main-menu button view. It reads its icon and tint resources from XML attributes and
 * inflates the main_menu_item layout into itself. In onFinishInflate it puts the same image on an
 * icon view and a glow view. Selection toggles the glow, and a separate notification marker starts
 * hidden and is switched by setHasNotification.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import tanks.client.android.ui.components.ConstraintLayoutWrap
import tanks.client.android.ui.components.GlowImage
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R

class MainMenuItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {

    var icon: Int = 0
    var tint: Int = 0

    private val iconView: ImageView by lazyView(R.id.mm_icon)
    private val glowView: GlowImage by lazyView(R.id.mm_glow)
    private val notificationView: ImageView by lazyView(R.id.mm_notification)

    init {
        attrs?.also {
            // Attributes are read only when an attribute set is given; otherwise icon and tint
            // stay 0. When the attribute is absent, tint falls back to the main_menu_button_colors
            // color resource.
            val array = context.obtainStyledAttributes(attrs, R.styleable.MainMenuItem, defStyleAttr, defStyleRes)
            icon = array.getResourceId(R.styleable.MainMenuItem_icon, 0)
            tint = array.getResourceId(R.styleable.MainMenuItem_tint, R.color.main_menu_button_colors)
            array.recycle()
        }
        ViewGroup.inflate(context, R.layout.main_menu_item, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView.setImageResource(icon)
        // tint holds a color resource id, so it is resolved into a ColorStateList for the icon.
        iconView.imageTintList = resources.getColorStateList(tint)
        glowView.setImageResource(icon)
        notificationView.nonDisplay()
    }

    fun setItemSelected(isSelected: Boolean) {
        glowView?.show = isSelected
    }

    fun setHasNotification(condition: Boolean) {
        notificationView.visibleOrGone(condition)
    }

}
