/*
 * A menu entry that inflates top_menu_item into itself and exposes properties whose setters write
 * straight through to its child views, for labels, indicator visibility and a chosen state that
 * also swaps the text colour. The children are found lazily by id, so they may only be touched
 * after init has inflated the layout.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

/**
 * attrs is non-nullable, so the item can't be built from code without attributes; defStyleRes is
 * used when reading attributes but not passed to the superclass.
 */
class TopMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {

    var text: String = ""
        set(value) {
            field = value
            textView.text = value
        }

    @Suppress("unused")
    var textInfo: String = ""
        set(value) {
            field = value
            textInfoView.text = value
            // An empty string hides the info label.
            textInfoView.visible(value.isNotEmpty())
        }

    private val bgView by lazyView<View>(R.id.selected_bg)
    private val markView by lazyView<View>(R.id.selected_mark)
    private val markShadowView by lazyView<View>(R.id.selected_mark_shadow)
    private val textView by lazyView<TextView>(R.id.text)
    private val textInfoView by lazyView<TextView>(R.id.text_info)
    private val notificationView by lazyView<View>(R.id.notification)
    private val dropdownButtonView by lazyView<View>(R.id.dropdown_button)

    /**
     * Property initializers set backing fields without running setters, so until first assigned
     * the child views keep the visibility given in the layout.
     */
    var notification: Boolean = false
        set(value) {
            field = value
            notificationView.visible(value)
        }

    var showDropDownButton: Boolean = false
        set(value) {
            field = value
            dropdownButtonView.visible(value)
        }

    var chosen: Boolean = false
        set(value) {
            field = value
            bgView.visible(value)
            markView.visible(value)
            markShadowView.visible(value)
            val txtColorRes = if (value) R.color.friend_menu_chosen else R.color.friend_menu_normal
            textView.setTextColor(ContextCompat.getColor(context, txtColorRes))
        }

    init {
        // Inflation must come before the text assignment, whose setter writes to textView; a
        // missing text attribute gives an empty label.
        inflate(context, R.layout.top_menu_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TopMenuItem, defStyleAttr, defStyleRes)
        text = ta.getString(R.styleable.TopMenuItem_text) ?: ""
        ta.recycle()
    }
}
