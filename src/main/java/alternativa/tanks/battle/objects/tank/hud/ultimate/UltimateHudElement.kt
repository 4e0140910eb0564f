/*
 * Builds a HUD widget that shows a charge percentage as a circular cell bar with a number and a %
 * sign, and switches to a logo plus a looping animation once the charge reaches 100. Callers drive
 * it through update, which clamps the percent and refreshes the text, the bar angle and the
 * charged state only when the value changes, then advances the animation frame from the time
 * argument. Setting any of x, y, width or height re-runs layout, which places every child relative
 * to the background rectangle.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignBottomToBottom
import alternativa.engine3d.objects.alignCenter
import alternativa.engine3d.objects.alignLeftToRight
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.math.TWO_PI

/**
 * The logo texture is picked once, at construction, from ultimateIconIndex and is not changed
 * afterwards.
 */
class UltimateHudElement(
    fontTexturesRegistry: FontTexturesRegistry,
    private val textures: UltimateTextures,
    ultimateIconIndex: Int
) : Object3DContainer(), HudRect {

    private val background = TexturedHudElement(textures.backgroundEmpty)
    private val progressBar = UltimateProgressBar(textures.cellsEmpty, textures.cellsCharged)
    private val chargedAnimation = TexturedHudElement(textures.chargedAnimation[0])
    private val logo = TexturedHudElement(textures.getLogo(ultimateIconIndex))
    private val progressText = TextElement(fontTexturesRegistry)
    private val percentText = TextElement(fontTexturesRegistry)

    /**
     * Each setter stores its value and then lays out all children, so assigning all four fields
     * runs layout four times, and the earlier passes see partly updated bounds.
     */
    override var x = 0f
        set(value) {
            field = value
            alignElements()
        }
    override var y = 0f
        set(value) {
            field = value
            alignElements()
        }
    override var width = 1f
        set(value) {
            field = value
            alignElements()
        }
    override var height = 1f
        set(value) {
            field = value
            alignElements()
        }

    /**
     * Last applied clamped percent. It starts at 0, so an update with 0 before any other value
     * changes nothing, which matches the initial text "0" and the uncharged state.
     */
    private var progressPercent = 0

    init {
        percentText.text = "%"
        percentText.alpha = 0.5f

        progressText.text = "0"

        fontTexturesRegistry.openSansBoldPaint.let {
            percentText.setTextPaint(it)
            progressText.setTextPaint(it)
        }

        addChild(background)
        addChild(progressBar)
        addChild(chargedAnimation)
        addChild(percentText)
        addChild(progressText)
        addChild(logo)

        // The widget starts uncharged, and only setupElements changes these flags later.
        chargedAnimation.visible = false
        logo.visible = false
    }

    fun update(progressPercent: Int, time: Int) {
        // Clamping keeps the bar angle between 0 and 2π and makes any input of 100 or more count
        // as fully charged; for example, 130 becomes 100.
        updateProgress(progressPercent.coerceIn(0, 100))
        updateAnimation(time)
    }

    private fun updateProgress(progressPercent: Int) {
        // Skips all work when the value is unchanged, so calling update every frame rebuilds text
        // only on real changes.
        if (this.progressPercent != progressPercent) {
            this.progressPercent = progressPercent
            progressText.text = progressPercent.toString()
            // Full circle in radians (2π)
            progressBar.progress = progressPercent / 100f * TWO_PI
            setupElements(progressPercent == 100)
            alignPercentText()
        }
    }

    private fun setupElements(charged: Boolean) {
        progressText.visible = !charged
        percentText.visible = !charged
        chargedAnimation.visible = charged
        logo.visible = charged
        background.texture = if (charged) textures.backgroundCharged else textures.backgroundEmpty
    }

    private fun alignPercentText() {
        // Single digits use a larger negative offset (2.4 percent-text widths) than longer numbers
        // (1.95). Layout in alignElements uses 2.2 instead, so the sign sits differently until the
        // first value change.
        val multiple = if (progressText.text.length == 1) 2.4f else 1.95f
        percentText.alignLeftToRight(progressText, -percentText.width * multiple)
    }

    private fun updateAnimation(time: Int) {
        val chargedAnimation = textures.chargedAnimation
        // Plays at 24 frames per second and loops over the list, treating time as milliseconds;
        // for example, time 1500 gives 36, and with 10 frames 36 % 10 = 6.
        val index = (time / 1000.0 * 24 % chargedAnimation.size).toInt()
        // This runs on every update even while the animation is hidden, so the frame already
        // matches the time when it appears.
        this@UltimateHudElement.chargedAnimation.texture = chargedAnimation[index]
    }

    private fun alignElements() {
        background.setPosition(x, y)
        background.setSize(width, height)

        // Sizes the bar by the ratio of the cells texture width to the background texture width,
        // so the ring keeps its proportion to the background at any widget size.
        val scale = textures.cellsEmpty.width / background.textureWidth()
        progressBar.setSize(width * scale, height * scale)
        progressBar.alignCenter(background)

        logo.setSize(width, height)
        logo.alignCenter(background)

        // At 3.2 times the widget size and centred, the charged animation extends well past the
        // background.
        chargedAnimation.setSize(width * 3.2f, height * 3.2f)
        chargedAnimation.alignCenter(background)

        progressText.setSize(width, height / 4f)
        progressText.alignCenter(background)

        percentText.setSize(width / 6f, height / 10f)
        // setSize must run first because this offset is computed from the percent text's new
        // width.
        percentText.alignLeftToRight(progressText, -percentText.width * 2.2f)
        percentText.alignBottomToBottom(progressText, -2f)
    }
}
