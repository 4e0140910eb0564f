/*
 * Shows an icon framed by four corner images whose look is driven by a State value, with an
 * optional text badge and a click sound. Construction reads icon, color and state from XML
 * attributes and then inflates the layout into this view. onFinishInflate runs update(), which
 * pushes iconBitmap or iconRes, color, state and notification onto the child views. The property
 * setters do not touch any view, so after changing iconRes, iconBitmap, color, state or
 * notification a caller must call update() to see the change.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.ui.components.R

open class CornerIconButton : ConstraintLayout {
    /**
     * Resolved through ServiceDelegate and used only by the click wrapper in setOnClickListener to
     * play the click sound.
     */
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    enum class State(val value: Int) {
        DISABLED(0),
        ENABLED(1),
        ACTIVE(2),
        SELECTED(3),
        MOUNTED(4),
        MOUNTED_SELECTED(5)
    }

    var iconRes: Int = 0
        set(value) {
            field = value
            // Clearing the bitmap lets the resource win in setIconItem, since a non-null
            // iconBitmap otherwise takes precedence over iconRes.
            iconBitmap = null
        }


    var iconBitmap: Bitmap? = null
    var color: Int = 0

    var notification: String? = null

    private val buttonIcon: ImageView by lazyView(R.id.button_icon)
    private val lockIcon: ImageView by lazyView(R.id.button_icon_lock)
    private val lockUnlockedIcon: ImageView by lazyView(R.id.button_icon_unlock)
    private val selectedBackground: ImageView by lazyView(R.id.selected_bg)
    private val notificationView: TextView by lazyView(R.id.button_icon_notification)

    var state: State = State.DISABLED

    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }
    /**
     * This form inflates the given resourceId in place of corner_icon_button and passes 0 as
     * defStyleRes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, resourceId: Int) : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr, 0, resourceId) }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
        resourceId: Int = R.layout.corner_icon_button
    ) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CornerIconButton, defStyleAttr, defStyleRes)
            iconRes = a.getResourceId(R.styleable.CornerIconButton_icon, 0)
            color = a.getColor(R.styleable.CornerIconButton_color, 0)
            // The attribute must name an enum constant exactly, such as MOUNTED; valueOf throws
            // IllegalArgumentException for anything else, while a missing or empty value leaves
            // DISABLED.
            a.getString(R.styleable.CornerIconButton_state)?.let {
                if (it.isNotEmpty()) {
                    state = State.valueOf(it)
                }
            }
            a.recycle()
        }

        // Attributes are read before inflation, so the children don't exist yet at that point; the
        // layout is attached directly under this ConstraintLayout.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(resourceId, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        update()
    }

    fun update() {
        setIconItem()
        setIconColor()
        updateState()
        updateNotification()
    }

    private fun setIconItem() {
        if (iconBitmap != null) {
            buttonIcon.setImageBitmap(iconBitmap)
        } else {
            buttonIcon.setImageResource(iconRes)
        }
    }

    private fun setIconColor() {
        // Zero means no tint: no filter is set, and a filter applied by an earlier update() stays
        // in place.
        if (color != 0) {
            buttonIcon.setColorFilter(color)
        }
    }

    /**
     * DISABLED is unclickable with hidden corners and the lock icon; ENABLED shows the unlocked
     * icon; ACTIVE shows the real icon; SELECTED adds the selected background; MOUNTED and
     * MOUNTED_SELECTED switch the corners to the selected color at full opacity instead of 0.2
     * alpha.
     */
    open fun updateState() {
        when (state) {
            State.DISABLED -> {
                isClickable = false

                setVisibleCorners(false)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 0.2f)

                buttonIcon.hide()
                lockUnlockedIcon.hide()
                lockIcon.show()

                selectedBackground.visible(false)
            }
            State.ENABLED -> {
                isClickable = true

                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 0.2f)

                buttonIcon.hide()
                lockUnlockedIcon.show()
                lockIcon.hide()

                selectedBackground.visible(false)
            }
            State.ACTIVE -> {
                isClickable = true

                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 0.2f)

                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()

                selectedBackground.visible(false)
            }
            State.SELECTED -> {
                isClickable = true

                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_color), 0.2f)

                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()

                selectedBackground.visible(true)
            }
            State.MOUNTED -> {
                isClickable = true

                setVisibleCorners(true)
                setColorCorners(resources.getColor(R.color.corner_icon_selected_color), 1f)

                buttonIcon.show()
                lockUnlockedIcon.hide()
                lockIcon.hide()

                selectedBackground.visible(false)
            }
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

    /**
     * Looked up on first use, which happens from updateState after inflation; the same four views
     * are reused afterwards.
     */
    val corners: List<ImageView> by lazy {
        listOf(
            findViewById(R.id.corner_lt),
            findViewById(R.id.corner_rt),
            findViewById(R.id.corner_rb),
            findViewById(R.id.corner_lb)
        )
    }

    fun setVisibleCorners(visible: Boolean) {
        for (corner in corners) {
            corner.visible(visible)
        }
    }

    fun setColorCorners(color: Int, alpha: Float) {
        for (corner in corners) {
            corner.setColorFilter(color)
            corner.alpha = alpha
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            l?.onClick(this)
            // The sound plays after the caller's listener, and it also plays when the given
            // listener is null.
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
        // View.setOnClickListener marks the view clickable, so update() reapplies isClickable from
        // state, which keeps a DISABLED button unclickable.
        update()
    }

    private fun updateNotification() {
        // Null hides the badge; an empty string still shows it, with no text.
        notificationView.visible(notification != null)
        notificationView.text = notification
    }
}
