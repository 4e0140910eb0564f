/*
 * Renders one shop showcase card into a ConstraintLayout and runs its countdown. update() clears
 * the container, fills the price and discount views, and adds the image blocks, then the text
 * blocks, then a disabled-state overlay and a timer overlay. Each view is pinned to percent-based
 * guidelines. The guideLines list collects one anchor per added view, and update() turns those
 * anchors into ConstraintSet connections at the end. onAttached() starts a countdown for an active
 * card that writes into the timerView created by update(), so it should run after update();
 * onDetached() stops that countdown.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseImage
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopCardExpired
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.isActive
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * When cardView is given, it is used as the layout source instead of shopCard.view.
 */
class CommonShowcaseItem(
    private val view: View,
    private val shopCard: ShopCard,
    private val shopItem: ShopItem,
    private val cardView: ShowcaseViewCC? = null
) {
    /**
     * Filled by addViewToPosition and read once near the end of update(); it is cleared at the
     * start of each update() so that stale anchors for removed views are never connected again.
     */
    private val guideLines = mutableListOf<GuidelineAnchor>()
    /**
     * Non-null only from onAttached() on an active card until onDetached().
     */
    private var timerController: ProgressTimerController? = null
    /**
     * Replaced on every update(); the timer's updater lambda reads it at each tick, so a later
     * update() redirects the text to the new overlay.
     */
    private var timerView: ShowcaseItemTimer? = null
    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val gateway : ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localizationService : LocalizationService by ServiceDelegate()

    private val container by view.lazyView<ConstraintLayout>(R.id.showcase_button)
    private val background by view.lazyView<ImageView>(R.id.button)
    fun update() {
        // Clearing the anchors and children lets update() run repeatedly without stacking views;
        // the background stays hidden until its bitmap arrives.
        guideLines.clear()
        container.removeAllViews()
        background.hide()
        (cardView ?: shopCard.view)?.run {
            button?.loadImageFromUIThread {
                background.setImageBitmap(it.data)
                background.show()
            }
            setPrice(shopItem, gateway.store.state.shop.shopItems)
            setDiscountPrice(shopItem, shopCard)
            // Images are added before texts, so texts come later in child order and draw above
            // them.
            imageBlocks.forEach {
                addImage(container, it)
            }
            textBlocks.forEach {
                addText(container, it)
            }

            shopCard.discount?.run {
                view.findViewById<TextView>(R.id.shop_item_discount_layout_discount).apply {
                    isVisible = true
                    text = "-$discountInPercent%"
                }
                view.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder).isVisible = true
            }
            // The overlay fills the container and is anchored at 0%/0%; it is added after the
            // blocks so it covers them.
            ShowcaseItemDisabledDecoration(container.context, shopCard).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addViewToPosition(
                    container,
                    this,
                    0f,
                    0f
                )
            }
            // Added last, so the timer draws above everything else; it is kept in timerView for
            // the countdown's updater.
            ShowcaseItemTimer(container.context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addViewToPosition(
                    container,
                    this,
                    0f,
                    0f
                )
            }.also {
                timerView = it
            }
            // For an inactive card, the overlay gets nonDisplay() and onAttached() starts no
            // countdown.
            if(!shopCard.isActive()){
                timerView?.nonDisplay()
            }

            val constraintSet = ConstraintSet()
            // Cloning copies the constraints of the children currently in the container, so the
            // connections below are added on top of their existing layout params.
            constraintSet.clone(container)

            for (layout in guideLines) {
                // A null vertical guideline means centred alignment: tying START and END to the
                // parent centres the view horizontally.
                if (layout.xGuideLine == null) {
                    constraintSet.connect(
                        layout.view.id,
                        ConstraintSet.START,
                        container.id,
                        ConstraintSet.START
                    )
                    constraintSet.connect(
                        layout.view.id,
                        ConstraintSet.END,
                        container.id,
                        ConstraintSet.END
                    )
                    constraintSet.setHorizontalChainStyle(layout.view.id, ConstraintSet.CHAIN_PACKED)
                } else {
                    // Only the start edge is tied to the guideline, so positionPercentX marks the
                    // view's left edge, not its centre.
                    constraintSet.connect(
                        layout.view.id,
                        ConstraintSet.START,
                        layout.xGuideLine.id,
                        ConstraintSet.START
                    )
                }
                // The top edge always sits on the horizontal guideline, so positionPercentY marks
                // the view's top.
                constraintSet.connect(
                    layout.view.id,
                    ConstraintSet.TOP,
                    layout.yGuideLine.id,
                    ConstraintSet.TOP
                )
            }
            constraintSet.applyTo(container)
            container.invalidate()

            view.setOnClickListener {
                // Activity is checked at click time, so a card that expired after update() no
                // longer starts a payment; the quantity is always 1.
                if(shopCard.isActive()) {
                    ShopItemsFragment.initPayment(gateway.store, shopItem, 1, PurchaseSourceCategory.SHOP)
                }
            }
        }
    }

    /**
     * Counts down the remaining milliseconds, activeUntil minus now; e.g. activeUntil 90,000 ms
     * ahead gives startDown(90000). Each tick formats the value into the timer text, and
     * completion dispatches ShopCardExpired.
     */
    fun onAttached() {
        if(shopCard.isActive()) {
            ProgressTimerController(
                updater = {
                    timerView?.findViewById<TextView>(R.id.shop_item_showcase_timer_text)
                        ?.setText(timeUnitService.formatTimeThreeValues(it))
                }, onComplete = {
                    onItemExpired(shopItem.id)
                }
            ).apply {
                startDown(shopCard.activeUntil - System.currentTimeMillis())
            }.let { timer ->
                timerController = timer
            }
        }
    }

    /**
     * Stops ticks and expiry dispatch while the card is off screen; onAttached() builds a new
     * controller.
     */
    fun onDetached() {
        timerController?.stop()
        timerController = null
    }

    /**
     * The coin icon depends only on isSellingForCoin, while the crystal icon is also hidden when
     * the price is exactly 0.0.
     */
    private fun setPrice(shopItem: ShopItem, shopItems : ShopItems) {
        view.findViewById<TextView>(R.id.shop_item_price).setText(displayPrice(shopItem, shopItems, localizationService))
        val coinCurrency = view.findViewById<ImageView>(R.id.shop_item_icon_coin_currency)
        if (shopItem.isSellingForCoin) {
            coinCurrency.visibility = View.VISIBLE
        } else {
            coinCurrency.visibility = View.GONE
        }
        val crystalCurrency = view.findViewById<ImageView>(R.id.shop_item_icon_crystal)
        if (shopItem.isSellingForCrystal && shopItem.price != 0.0) {
            crystalCurrency.visibility = View.VISIBLE
        } else {
            crystalCurrency.visibility = View.GONE
        }
    }

    /**
     * With no discount, all five discount views are hidden and the method returns. With a
     * discount, the percent badge is shown, and the struck-through old price and its currency
     * icons follow the same coin and crystal rules as setPrice, but only when oldPrice is present.
     */
    private fun setDiscountPrice(shopItem: ShopItem, shopCard: ShopCard) {
        val discount = shopCard.discount
        val oldPriceText = view.findViewById<TextView>(R.id.shop_item_price_without_discount)
        val discountText = view.findViewById<TextView>(R.id.shop_item_discount_layout_discount)
        val discountBorder = view.findViewById<ImageView>(R.id.shop_item_discount_layout_discount_placeholder)
        val coinOld = view.findViewById<ImageView>(R.id.shop_item_icon_coin_currency_without_discount)
        val crystalOld = view.findViewById<ImageView>(R.id.shop_item_icon_crystal_currency_without_discount)
        if (discount == null) {
            discountText.visibility = View.GONE
            discountBorder.visibility = View.GONE
            coinOld.visibility = View.GONE
            crystalOld.visibility = View.GONE
            oldPriceText.visibility = View.GONE
            return
        }
        val oldPrice = discount.oldPrice
        if (oldPrice != null) {
            oldPriceText.text = oldPrice
                .toFormattedString(shopItem.roundingPrecision, shopItem.currencyName)
            // OR-ing keeps any existing paint flags while adding the strike-through.
            oldPriceText.paintFlags = oldPriceText.paintFlags or
                    Paint.STRIKE_THRU_TEXT_FLAG
            oldPriceText.visibility = View.VISIBLE
        }
        discountText.visibility = View.VISIBLE
        // e.g. discountInPercent 25 shows "-25%".
        discountText.text = "-" + discount.discountInPercent + "%"
        discountBorder.visibility = View.VISIBLE
        if (shopItem.isSellingForCoin && discount.oldPrice != null) {
            coinOld.visibility = View.VISIBLE
        } else
            coinOld.visibility = View.GONE
        if (shopItem.isSellingForCrystal
            && discount.oldPrice != null
            && shopItem.price != 0.0
        ) {
            crystalOld.visibility = View.VISIBLE
        } else
            crystalOld.visibility = View.GONE
    }

    /**
     * The optional height is a percent of the root's layout-params height; e.g. a root of 400 px
     * with height 25 gives 100 px. That is a usable size only when the root has a fixed pixel
     * height.
     */
    private fun addImage(root: ConstraintLayout, showcaseImage: CCShowcaseImage) {
        val newImage = ImageView(root.context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            adjustViewBounds = true
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.also {
            showcaseImage.height?.let { height ->
                it.layoutParams.height = (root.layoutParams.height * (height / 100f)).toInt()
            }
        }
        // The bitmap is set asynchronously; until it loads, the view is laid out with no image.
        showcaseImage.image.loadImageFromUIThread {
            newImage.setImageBitmap(it.data)
        }
        // With CENTER alignment, no vertical guideline is made and positionPercentX is ignored.
        addViewToPosition(
            root,
            newImage,
            showcaseImage.positionPercentX,
            showcaseImage.positionPercentY,
            showcaseImage.horizontalAlignment == ShowcaseAlignment.CENTER
        )
    }

    private fun addText(root: ConstraintLayout, showcaseText: CCShowcaseText) {
        AppCompatTextView(root.context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The alpha byte of the colour is replaced by 0xFF, so text is always opaque; e.g.
            // 0x00FF0000 becomes 0xFFFF0000.
            setTextColor(showcaseText.color.addAlphaToColor())
            // The base size is 14% of the root height in pixels; e.g. a 400 px root gives 56 px,
            // and a fontPercentSize of 50 then halves it to 28 px.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                root.layoutParams.height * BASE_FONT_SIZE_PERCENT
            )
            showcaseText.fontPercentSize?.let {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (root.layoutParams.height * BASE_FONT_SIZE_PERCENT) * (it / 100f)
                )
            }
            setTypeface(null, Typeface.BOLD)
            text = showcaseText.getText()
            gravity = Gravity.CENTER_HORIZONTAL
            setShadowLayer(3f, 0f, 0f, Color.BLACK)
            addViewToPosition(
                root,
                this,
                showcaseText.positionPercentX,
                showcaseText.positionPercentY,
                showcaseText.horizontalAlignment == ShowcaseAlignment.CENTER
            )
            // Runs before maxLines and line spacing change, using the line height at that moment;
            // twice the gap between line height and text size is subtracted from y, which moves
            // the text up.
            y -= 2 * (lineHeight - textSize)
            maxLines = 2
            setLineSpacing(0f,0.8f)
        }
    }

    /**
     * COUNT shows "×" and the count of the first good; goodInfo must be non-empty, since first()
     * throws on an empty list.
     */
    private fun CCShowcaseText.getText() : String = when(this.textUseAs){
        ShowcaseTextUseAs.COUNT -> {
            "×${shopCard.goodInfo.first().count}"
        }
        else -> {
            text
        }
    }

    /**
     * Guidelines are added to the root before the view itself, and the anchor is recorded for the
     * constraint pass in update().
     */
    private fun addViewToPosition(
        root: ConstraintLayout, view: View,
        positionPercentX: Float,
        positionPercentY: Float, isCenterHorizontal: Boolean = false
    ) {
        // A VERTICAL guideline fixes an x position, and a HORIZONTAL one fixes a y position.
        val xGuideLine = if (isCenterHorizontal) null else addGuideLine(
            root,
            ConstraintSet.VERTICAL,
            positionPercentX
        )
        val yGuideLine = addGuideLine(root, ConstraintSet.HORIZONTAL, positionPercentY)

        root.addView(view)
        guideLines.add(GuidelineAnchor(view, xGuideLine, yGuideLine))
    }

    /**
     * Takes a percent and stores it as a fraction; e.g. 35 becomes guidePercent 0.35.
     */
    private fun addGuideLine(root: ConstraintLayout, orientation: Int, position: Float) =
        Guideline(root.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.orientation = orientation
                guidePercent = position / 100f
            }
            id = View.generateViewId()
            root.addView(this)
        }

    /**
     * Dispatched when the countdown completes; the store then handles the expired card by its id.
     */
    private fun onItemExpired(itemId: Long){
        gateway.dispatch(ShopCardExpired(itemId))
    }

    /**
     * Takes alpha as 0..1 and scales it to a byte; e.g. 0.5 gives 127 (0x7F), placed in the top 8
     * bits over the colour's RGB.
     */
    private fun Int.addAlphaToColor(alpha: Float = 1f): Int =
        this and 0x00FFFFFF or ((0xFF * alpha).toInt() shl 24)

    /**
     * Links an added view to its guidelines; a null xGuideLine means the view is centred
     * horizontally.
     */
    data class GuidelineAnchor(
        val view: View,
        val xGuideLine: Guideline?,
        val yGuideLine: Guideline
    )

    companion object {
        // A fraction of the root height, not a percent: 0.14 means 14%.
        const val BASE_FONT_SIZE_PERCENT = 0.14F
    }
}
