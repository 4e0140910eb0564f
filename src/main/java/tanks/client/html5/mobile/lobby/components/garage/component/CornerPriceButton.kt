/*
 * A compound garage button that shows a label, an optional tinted icon, a price in crystals or
 * coins, a sale badge, a rank icon and a disabled overlay. Each public property stores its value
 * and pushes it into the matching child view through an update method. Those update methods look
 * children up by id on every call and do nothing while the internal layout is not yet inflated.
 * XML attributes are read first, the internal layout is inflated next, and onFinishInflate then
 * replays the stored values into the children. setPurchaseData sets price, currency, sale, rank
 * icon and enabled state from one ItemPurchaseData, and setOnClickListener adds a click sound.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.garage.ItemPurchaseData

class CornerPriceButton : ConstraintLayout {
    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    /**
     * Source of playable sounds, used only by the click wrapper to play soundEffect.
     */
    private val soundResources by ServiceDelegate(UiSoundResources::class, null)

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Attributes are read before the internal layout exists, so each setter here only stores
        // its value; the child views come back null and are left alone until onFinishInflate
        // applies the values.
        attrs?.let {
            val styled = context?.obtainStyledAttributes(it, R.styleable.CornerPriceButton, defStyleAttr, defStyleRes)
            styled?.getText(R.styleable.CornerPriceButton_text)?.let {
                text = it.toString()
            }
            styled?.let {
                icon = it.getResourceId(R.styleable.CornerPriceButton_icon, 0)
            }
            styled?.let {
                color = it.getColor(R.styleable.CornerPriceButton_color, Color.WHITE)
            }
            styled?.let {
                enable = it.getBoolean(R.styleable.CornerPriceButton_enable, true)
            }
            styled?.let {
                it.getString(R.styleable.CornerPriceButton_price)?.let {
                    price = it
                }
            }
            styled?.let {
                isSellingForCoin = it.getBoolean(R.styleable.CornerPriceButton_isSellingForCoin, false)
            }
            styled?.let {
                sale = it.getInteger(R.styleable.CornerPriceButton_sale, 0)
            }
            styled?.let {
                textFontSize = it.getDimensionPixelSize(R.styleable.CornerPriceButton_fontSize, 0)
            }
            styled?.let {
                priceFontSize = it.getDimensionPixelSize(R.styleable.CornerPriceButton_priceFontSize, 0)
            }
            styled?.let {
                // Falls back to the standard click sound when the attribute is absent; the
                // one-argument constructor skips this block entirely, leaving soundEffect at 0.
                soundEffect = it.getResourceId(R.styleable.CornerPriceButton_soundEffect, tanks.client.ui.components.R.raw.mouse_click)
            }
            styled?.recycle()
        }
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the internal children directly to this ConstraintLayout, after which the finder
        // helpers start returning views.
        inflater.inflate(R.layout.corner_price_button, this)
    }

    /**
     * Raw resource played after each click; 0 means no sound is played.
     */
    @RawRes
    var soundEffect: Int = 0
        set(value) {
            field = value
        }

    var icon: Int = 0
        set(value) {
            field = value
            updateIconItem()
        }

    var color: Int = 0
        set(value) {
            field = value
            updateTextColor()
            updateIconColor()
        }

    /**
     * The two currency flags are independent, but updateCurrency checks coin first, so with both
     * true the coin price is shown; with both false the currency views keep whatever visibility
     * they last had.
     */
    var isSellingForCoin: Boolean = false
        set(value) {
            field = value
            updateCurrency()
        }

    var isSellingForCrystal: Boolean = false
        set(value) {
            field = value
            updateCurrency()
        }

    var price: String = ""
        set(value) {
            field = value
            updatePrice()
        }

    var text: String = ""
        set(value) {
            field = value
            updateTextItem()
        }

    var sale: Int = 0
        set(value) {
            field = value
            updateSale()
        }

    var textFontSize: Int = 0
        set(value) {
            field = value
            updateTextFontSize()
        }

    var priceFontSize: Int = 0
        set(value) {
            field = value
            updatePriceFontSize()
        }

    /**
     * Hiding the price also disables the button, and showing it re-enables it, overriding any
     * enable value set before.
     */
    var showPrice: Boolean = true
        set(value) {
            field = value
            getItemPrice()?.visible(value)
            enable = value
        }

    /**
     * Colour that setPurchaseData restores on the crystal icon and the crystal price text; it is
     * read from resources once, when the view is constructed.
     */
    private val DEFAULT_PRICE_COLOR: Int = ContextCompat.getColor(getContext(), R.color.price_color)

    var enable: Boolean = true
        set(value) {
            field = value
            updateEnable()
        }

    /**
     * Pushes the values stored from attributes into the children, which did not exist when those
     * setters ran.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateTextItem()
        updateTextColor()
        updateIconItem()
        updateIconColor()
        updatePrice()
        updateCurrency()
        updateEnable()
        updateSale()
        updateTextFontSize()
        updatePriceFontSize()
    }

    /**
     * Each finder searches the subtree on every call and returns null before the layout is
     * inflated, which is why every caller uses a safe call.
     */
    private fun getButtonText(): TextView? {
        return findViewById<TextView>(R.id.button_text)
    }

    private fun getButtonIcon(): ImageView? {
        return findViewById<ImageView>(R.id.button_icon)
    }

    private fun getDisableBg(): ImageView? {
        return findViewById<ImageView>(R.id.disable_bg)
    }

    private fun getItemPrice(): TextView? {
        return findViewById<TextView>(R.id.item_price)
    }

    private fun getItemPriceCoin(): TextView? {
        return findViewById<TextView>(R.id.item_price_coin)
    }

    private fun getCoinIcon(): ImageView? {
        return findViewById<ImageView>(R.id.coin_currency_icon)
    }

    private fun getCrystalIcon(): ImageView? {
        return findViewById<ImageView>(R.id.garage_item_price_crystal_icon)
    }

    private fun getRankIcon(): ImageView? {
        return findViewById<ImageView>(R.id.garage_item_price_rank_icon)
    }

    private fun getSaleView(): TextView? {
        return findViewById<TextView>(R.id.item_sale)
    }

    /**
     * A disabled button ignores clicks and shows the disable_bg overlay; enabling hides the
     * overlay again.
     */
    private fun updateEnable() {
        isClickable = enable
        getDisableBg()?.let {
            it.visible(!enable)
        }
    }

    /**
     * An empty label takes the text view out of display; a non-empty one sets it VISIBLE
     * explicitly, so the label can reappear after being cleared.
     */
    private fun updateTextItem() {
        if (text.isEmpty()) {
            getButtonText()?.let { it.nonDisplay() }
            return
        }
        getButtonText()?.visibility = VISIBLE
        getButtonText()?.text = text
    }

    /**
     * Icon id 0 hides the icon; a non-zero id only sets the image.
     */
    private fun updateIconItem() {
        if (icon == 0) {
            getButtonIcon()?.let { it.nonDisplay() }
            return
        }
        getButtonIcon()?.setImageResource(icon)
    }

    private fun updateTextColor() {
        getButtonText()?.setTextColor(color)
    }

    private fun updateIconColor() {
        getButtonIcon()?.setColorFilter(color)
    }

    /**
     * Both price views always hold the same string; the currency flags decide which one is
     * visible.
     */
    private fun updatePrice() {
        getItemPrice()?.text = price
        getItemPriceCoin()?.text = price
    }

    private fun updateCurrency() {
        if (isSellingForCoin) {
            showCoinCurrency()
        } else if (isSellingForCrystal) {
            showCrystalCurrency()
        }
    }

    /**
     * INVISIBLE keeps the hidden currency's space, so switching currency does not shift the
     * layout.
     */
    private fun showCoinCurrency() {
        getCrystalIcon()?.visibility = INVISIBLE
        getItemPrice()?.visibility = INVISIBLE
        getCoinIcon()?.visibility = VISIBLE
        getItemPriceCoin()?.visibility = VISIBLE
    }

    private fun showCrystalCurrency() {
        getCoinIcon()?.visibility = INVISIBLE
        getItemPriceCoin()?.visibility = INVISIBLE
        getCrystalIcon()?.visibility = VISIBLE
        getItemPrice()?.visibility = VISIBLE
    }

    /**
     * The badge text is set even when hidden: sale 15 shows "-15%", while sale 0 hides a badge
     * holding "-0%".
     */
    private fun updateSale() {
        getSaleView()?.let { it.visible(sale > 0) }
        getSaleView()?.text = "-$sale%"
    }

    /**
     * Blanks every price element, removes the rank icon, lifts the label with a -0.25 vertical
     * bias and shows disabled_bg as the overlay; it does not touch enable, so clickability stays
     * as it was.
     */
    fun disableAndHidePrice() {
        getCrystalIcon()?.visibility = INVISIBLE
        getCoinIcon()?.visibility = INVISIBLE
        getItemPrice()?.visibility = INVISIBLE
        getItemPriceCoin()?.visibility = INVISIBLE
        getSaleView()?.let { it.visible(false) }
        getRankIcon()?.let { it.nonDisplay() }
        setTextVerticalBias(-0.25f)
        getDisableBg()?.setImageResource(R.drawable.disabled_bg)
        getDisableBg()?.let {
            it.visible(true)
        }
    }

    /**
     * Inside this class LayoutParams are ConstraintLayout params; assigning them back is what
     * makes the new bias take effect in layout.
     */
    fun setTextVerticalBias(value: Float) {
        val layoutParams = (getButtonText()?.layoutParams as LayoutParams)
        layoutParams.verticalBias = value
        getButtonText()?.layoutParams = layoutParams
    }

    /**
     * True only while the button is hidden by the unavailable branch of setPurchaseData.
     */
    private var hiddenByPurchaseData = false

    fun setPurchaseData(purchaseData: ItemPurchaseData) {
        if (!purchaseData.isAvailable && !purchaseData.nextIsBuyable) {
            hide()
            hiddenByPurchaseData = true
            return
        }
        // Undoes only the hide above; a caller's own hiding (e.g. nonDisplay) stays.
        if (hiddenByPurchaseData && visibility == INVISIBLE) show()
        hiddenByPurchaseData = false

        // Resets what an earlier call may have set, so reusing the button for another item starts
        // from the default colours with no sale, rank icon or overlay.
        sale = 0
        getCrystalIcon()?.setColorFilter(DEFAULT_PRICE_COLOR)
        getItemPrice()?.setTextColor(DEFAULT_PRICE_COLOR)
        getRankIcon()?.let { it.nonDisplay() }
        getDisableBg()?.let { it.nonDisplay() }

        // Crystal is set before coin and each setter reruns updateCurrency, so when both flags are
        // true the coin views win.
        price = purchaseData.priceWithDiscount.toString()
        isSellingForCrystal = purchaseData.isSellingForCrystals
        isSellingForCoin = purchaseData.isSellingForCoins
        if (purchaseData.isDiscounted()) sale = purchaseData.discountInPercent

        // An item locked by rank gets the small icon for minRank; if premium also locks it, the
        // branch below replaces that with the big premium icon.
        var rankIcon = if (!purchaseData.isAvailableByRank) {
            RanksBitmaps.getSmallRankResource(purchaseData.minRank)
        } else {
            0
        }

        if (!purchaseData.isAvailableByPremium) {
            rankIcon = RanksBitmaps.getBigRankWithPremiumResource(purchaseData.minRank)
        }

        // With no lock rankIcon stays 0 and the rank icon remains hidden from the reset above.
        if (rankIcon != 0) {
            getRankIcon()?.setImageResource(rankIcon)
            getRankIcon()?.let { it.show() }
        }

        // Past the early return the first clause is always true, so the button is enabled exactly
        // when both rank and premium allow it; the enable setter also shows or hides the overlay.
        enable = (purchaseData.isAvailable || purchaseData.nextIsBuyable) && purchaseData.isAvailableByRank && purchaseData.isAvailableByPremium
    }

    /**
     * Sizes are pixels from getDimensionPixelSize; 0, the attribute default, keeps the size set in
     * the layout.
     */
    private fun updateTextFontSize() {
        if (textFontSize > 0) {
            getButtonText()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize.toFloat())
        }
    }

    /**
     * Only the crystal price view is resized; the coin price view keeps its layout size.
     */
    private fun updatePriceFontSize() {
        if (priceFontSize > 0) {
            getItemPrice()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceFontSize.toFloat())
        }
    }

    // Wraps the listener so every click also plays the configured sound effect.
    override fun setOnClickListener(l: OnClickListener?) {
        // The caller's listener runs first, then the sound; the listener receives this button.
        super.setOnClickListener {
            l?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
        // View.setOnClickListener makes the view clickable, so this puts back the disabled state
        // when enable is false.
        isClickable = enable
    }
}
