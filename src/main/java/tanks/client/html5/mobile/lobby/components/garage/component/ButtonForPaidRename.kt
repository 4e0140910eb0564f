/*
 * A custom ConstraintLayout button that inflates a layout holding a label, an optional icon, a
 * price label, a coin icon and a background overlay, and mirrors its text, icon, price, color and
 * font-size properties into those child views. Styled attributes are read before the layout is
 * inflated, so setters called then only store values because the child lookups find nothing yet.
 * onFinishInflate pushes every stored value into the children. Three public methods switch the
 * whole button between disabled, buy and enabled looks.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

open class ButtonForPaidRename : ConstraintLayout {
    /**
     * Setting an empty string hides the label. Any other value shows it with that text.
     */
    var text: String = ""
        set(value) {
            field = value
            setTextItem()
        }
    /**
     * A value of 0 means no icon and hides the icon view. A nonzero value only sets the image.
     */
    var icon: Int = 0
        set(value) {
            field = value
            setIconItem()
        }

    /**
     * Shared tint for both the label and the icon. It stays 0 until setColor is called.
     */
    private var color_2: Int = 0
    var price: String = ""
        set(value) {
            field = value
            setPrice()
        }

    /**
     * A value of 0 or less leaves the layout's own text size untouched. The same holds for
     * priceFontSize.
     */
    private var textFontSize: Int = 0
    private var priceFontSize: Int = 0
    /**
     * Raw sound played after each click. A value of 0 plays nothing. It only defaults to
     * mouse_click when XML attributes are present, so the single-argument constructor leaves it at
     * 0.
     */
    @RawRes var soundEffect: Int = 0

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initializeViews(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        // The attribute block runs only when attrs is non-null, and the typed array is recycled
        // once all values are read.
        attrs?.let { attributeSet ->
            context?.obtainStyledAttributes(
                attributeSet,
                R.styleable.CornerPriceButton,
                defStyleAttr,
                defStyleRes
            )
        }?.apply {
            getText(R.styleable.CornerPriceButton_text)?.let { text = it.toString() }
            icon = getResourceId(R.styleable.CornerPriceButton_icon, 0)
            // Falls back to white when the color attribute is absent.
            setColor(getColor(R.styleable.CornerPriceButton_color, Color.WHITE))
            getString(R.styleable.CornerPriceButton_price)?.let { price = it }
            setTextFontSize(getDimensionPixelSize(R.styleable.CornerPriceButton_fontSize, 0))
            priceFontSize = getDimensionPixelSize(R.styleable.CornerPriceButton_priceFontSize, 0)
            soundEffect = getResourceId(
                R.styleable.CornerPriceButton_soundEffect,
                tanks.client.ui.components.R.raw.mouse_click
            )
            recycle()
        }
        // Inflating with this as the root attaches the layout's children to this view. The getters
        // below return null until that has happened.
        val inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.corner_price_button_paid_rename, this
        )
    }

    /**
     * Reapplies the values stored during attribute reading, because the setters had no child views
     * to update at that point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        setTextItem()
        setTextColor()
        setIconItem()
        setIconColor()
        setPrice()
        setTextFontSize()
    }

    private fun getButtonText(): TextView? = findViewById<TextView>(R.id.button_text)

    private fun getButtonIcon(): ImageView? = findViewById<ImageView>(R.id.button_icon)

    private fun getDisableBg(): ImageView? = findViewById<ImageView>(R.id.disable_bg)

    private fun getItemPriceCoin(): TextView? = findViewById<TextView>(R.id.item_price_coin)

    private fun getCoinIcon(): ImageView? = findViewById<ImageView>(R.id.coin_currency_icon)

    private fun setTextItem() {
        if (text.isEmpty()) getButtonText()?.nonDisplay() else {
            getButtonText()?.visibility = View.VISIBLE
            getButtonText()?.text = text
        }
    }

    private fun setIconItem() {
        if (icon == 0) getButtonIcon()?.nonDisplay() else {
            getButtonIcon()?.setImageResource(icon)
        }
    }

    private fun setTextColor() {
        getButtonText()?.setTextColor(color_2)
    }

    private fun setIconColor() {
        getButtonIcon()?.setColorFilter(color_2)
    }

    /**
     * The price text is always written. The font size is applied only when it is positive.
     */
    private fun setPrice() {
        getItemPriceCoin()?.text = price
        if (priceFontSize > 0) {
            getItemPriceCoin()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceFontSize.toFloat())
        }
    }

    private fun setTextFontSize() {
        if (textFontSize > 0) {
            getButtonText()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize.toFloat())
        }
    }

    private fun setTextFontSize(value: Int) {
        textFontSize = value
        setTextFontSize()
    }

    fun getColor(): Int = color_2

    fun setColor(value: Int) {
        color_2 = value
        setTextColor()
        setIconColor()
    }

    /**
     * Wraps the caller's listener so it receives this button rather than the clicked view. The
     * sound plays after the handler returns. Passing null still installs the wrapper, so the sound
     * keeps playing.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener { v ->
            onClickListener?.onClick(this)
            soundEffect.takeIf { it != 0 }?.let { soundResources.getOrCreate(it).play() }
        }
    }

    /**
     * Disabled look: the button is not clickable, a gray overlay is shown, and the text, icon,
     * coin and price are gray in normal weight.
     */
    fun disableAndShowPrice(text: String) {
        this.isClickable = false
        getDisableBg()?.setImageResource(R.drawable.disabled_bg)
        getDisableBg()?.visible(true)
        // setColor overwrites the stored color, so it also becomes the value getColor returns.
        setColor(Color.GRAY)
        getCoinIcon()?.setColorFilter(Color.GRAY)
        getItemPriceCoin()?.setTextColor(Color.GRAY)
        setButtonTextStyle(text, Typeface.NORMAL)
    }

    /**
     * Buy look: the button is clickable, with a yellow overlay and a dark amber tint in bold
     * weight.
     */
    fun buyAndShowPrice(text: String) {
        this.isClickable = true
        getDisableBg()?.setImageResource(R.drawable.disable_yellow_bg)
        getDisableBg()?.visible(true)
        setColor(Color.parseColor("#725300"))
        getCoinIcon()?.setColorFilter(Color.parseColor("#725300"))
        getItemPriceCoin()?.setTextColor(Color.parseColor("#725300"))
        setButtonTextStyle(text, Typeface.BOLD)
    }

    /**
     * Enabled look: the overlay is hidden, the coin's tint is removed, and the color resources are
     * restored.
     */
    fun enableAndShowPrice(text: String) {
        this.isClickable = true
        getDisableBg()?.visible(false)
        setColor(ContextCompat.getColor(context, R.color.marked_item_color))
        getCoinIcon()?.clearColorFilter()
        getItemPriceCoin()?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.coin_price_color
            )
        )
        setButtonTextStyle(text, Typeface.NORMAL)
    }

    /**
     * Writes the styled string straight to the label without updating the text property. A later
     * assignment to text therefore replaces it and drops the style, and a label hidden by empty
     * text stays hidden.
     */
    private fun setButtonTextStyle(text: String, typeface: Int) {
        val buttonTextRenameCorner = SpannableString(text)
        buttonTextRenameCorner.setSpan(
            StyleSpan(typeface),
            0,
            buttonTextRenameCorner.length,
            0
        )
        getButtonText()?.text = buttonTextRenameCorner
    }

}
