/*
 * A configurable button view whose text, text style, icon, tint color, font size, enabled state,
 * sale badge and click sound are set through XML attributes or public properties. Each property
 * setter pushes its value straight into child views of an inflated layout. The layout itself can
 * be swapped through the layout attribute, so every child lookup accepts a missing view. During
 * construction, the setters run before inflation and mostly only store values. When the button is
 * inflated from XML, onFinishInflate applies those values to the children. Disabling grays the
 * text and icon and saves their original colors so that enabling can restore them.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

class CornerButton : ConstraintLayout {

    var text: CharSequence = ""
        set(value) {
            field = value
            setTextItem()
        }

    var textStyle: Int = 0
        set(value) {
            field = value
            setTextStyle()
        }

    var icon: Int = 0
        set(value) {
            field = value
            setIconItem()
        }

    var color: Int = 0
        set(value) {
            field = value
            setTextColor()
            setIconColor()
        }

    var enable: Boolean = true
        set(value) {
            field = value
            setEnable()
        }

    var fontSize: Int = 0
        set(value) {
            field = value
            setTextSize()
        }

    var sale: Int? = null
        set(value) {
            field = value
            // A null value hides the badge; for example, 15 shows it as "-15%".
            getSaleView()?.visibleOrGone(sale != null)
            getSaleView()?.text = "-$value%"
        }

    /**
     * This is read only from XML and applied once, in setMargin.
     */
    private var isEnableMarginText: Boolean = false

    /**
     * This is true while the saved defaults are held and gray is applied. It stops a second
     * disable from saving gray as the default.
     */
    private var isGrayed: Boolean = false
    private var defaultTextColors: ColorStateList? = null
    private var defaultIconFilter: ColorFilter? = null

   @androidx.annotation.RawRes var soundEffect: Int = 0

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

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
            defStyleRes: Int = 0) {
        // This layout is used when there are no attributes or the layout attribute is absent.
        var layout = R.layout.corner_button
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CornerButton,
                    defStyleAttr, defStyleRes)
            // No children exist yet, so these setters mostly just store their values. The enable
            // setter still sets isClickable.
            text = ta?.getText(R.styleable.CornerButton_text)?.toString() ?: ""
            icon = ta?.getResourceId(R.styleable.CornerButton_icon, 0) ?: 0
            color = ta?.getColor(R.styleable.CornerButton_color, 0) ?: 0
            enable = ta?.getBoolean(R.styleable.CornerButton_enable, true) ?: true
            fontSize = ta?.getDimensionPixelSize(R.styleable.CornerButton_fontSize, 0) ?: 0
            isEnableMarginText = ta?.getBoolean(R.styleable.CornerButton_isEnableMarginText, false) ?: false
            // A missing attribute gives mouse_click, while code-created buttons keep 0 and stay
            // silent.
            soundEffect = ta?.getResourceId(R.styleable.CornerButton_soundEffect, R.raw.mouse_click) ?: 0
            layout = ta?.getResourceId(R.styleable.CornerButton_layout, R.layout.corner_button) ?: R.layout.corner_button
            ta?.recycle()
        }
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(layout, this)
    }

    /**
     * setEnable runs after the color steps, so a disabled button ends up gray even when a tint
     * color is set.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setTextItem()
        setTextColor()
        setTextSize()
        setIconItem()
        setIconColor()
        setEnable()
        setMargin()
    }

    private fun setMargin() {
        if (isEnableMarginText) {
            val buttonText = getButtonText()
            val params = buttonText?.layoutParams as LayoutParams
            // This converts 8 dp to pixels using the screen density, so a density of 2.0 gives 16
            // px.
            val dp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
            params.marginStart = dp16
            params.marginEnd = dp16
        }
    }

    private fun getButtonText() = findViewById<TextView?>(R.id.button_text)
    fun getButtonIcon() = findViewById<ImageView?>(R.id.button_icon)
    private fun getDisableBg() = findViewById<ImageView?>(R.id.disable_bg)
    private fun getSaleView() = findViewById<TextView?>(R.id.corner_button_sale)

    private fun setEnable() {
        isClickable = enable
        getDisableBg()?.visible(!enable)
        if (enable) {
            // The saved colors are restored first, and then the tint is reapplied so a set color
            // wins over the defaults.
            if (isGrayed) {
                defaultTextColors?.let { getButtonText()?.setTextColor(it) }
                getButtonIcon()?.colorFilter = defaultIconFilter
                isGrayed = false
            }
            setTextColor()
            setIconColor()
        } else {
            // Saving only happens when a child exists, so a call before inflation never marks the
            // button grayed with null defaults.
            if (!isGrayed && (getButtonText() != null || getButtonIcon() != null)) {
                defaultTextColors = getButtonText()?.textColors
                defaultIconFilter = getButtonIcon()?.colorFilter
                isGrayed = true
            }
            getButtonText()?.setTextColor(Color.GRAY)
            getButtonIcon()?.setColorFilter(Color.GRAY)
        }
    }

    private fun setTextItem() {
        // GONE keeps empty text from taking up space.
        if (text.isEmpty()) getButtonText()?.visibility = View.GONE
        else getButtonText()?.visibility = View.VISIBLE
        getButtonText()?.text = text
    }

    private fun setTextStyle() {
        getButtonText()?.let {
            // A value of 0 selects the default corner_button_text_style.
            if (textStyle == 0) {
                TextViewCompat.setTextAppearance(it, R.style.corner_button_text_style)
            } else {
                TextViewCompat.setTextAppearance(it, textStyle)
            }
        }
    }

    private fun setIconItem() {
        // A value of 0 means no icon.
        if (icon != 0) {
            getButtonIcon()?.show()
            getButtonIcon()?.setImageResource(icon)
        } else {
            getButtonIcon()?.nonDisplay()
        }
    }

    private fun setTextColor() {
        // A value of 0 means no tint, so fully transparent can't be used as a color, and the
        // current tint is left unchanged.
        if (color != 0) {
            getButtonText()?.setTextColor(color)
        }
    }

    private fun setIconColor() {
        if (color != 0) {
            getButtonIcon()?.setColorFilter(color)
        }
    }

    private fun setTextSize() {
        // This is in pixels, as read by getDimensionPixelSize; 0 or less keeps the layout's own
        // size.
        if (fontSize > 0) {
            getButtonText()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener {
            listener?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
        // Installing a listener makes the view clickable, so this resets it to keep a disabled
        // button unclickable.
        isClickable = enable
    }
}
