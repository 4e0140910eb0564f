/*
 * Draws one supply slot on the battle HUD as a stack of child elements: background, progress bar,
 * glow, icon, count text, lightning, cooldown countdown and the "AUTO" outline. Callers drive it
 * through the InventoryHudView methods, which start, stop or reset five EffectTimers. tick
 * advances those timers, and each timer's ticker or end callback updates visibility, alpha, text
 * and icon size. The shared state is lockBits, count, isScheduled, iconSizeMultiplier and which
 * timers are active. Together they decide canBeActivated and, through it, how bright the icon is.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.ColorizedTextureElement
import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.alignBottomToBottom
import alternativa.engine3d.objects.alignCenterX
import alternativa.engine3d.objects.alignCenterY
import alternativa.engine3d.objects.alignTopToTop
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.hud.glow.GlowElement
import alternativa.tanks.battle.scene3d.hud.supply.InventoryHudView
import alternativa.tanks.battle.scene3d.hud.supply.SupplyBackgroundElement
import alternativa.tanks.battle.scene3d.hud.supply.progress.SupplyProgressBar
import alternativa.tanks.battle.scene3d.hud.supply.timer.EffectTimer
import alternativa.tanks.battle.scene3d.hud.supply.timer.OnTick
import alternativa.tanks.models.inventory.SupplyType
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.roundToInt

open class SupplyHudElement(
    supplyType: SupplyType,
    texture: GLTexture,
    color: Int,
    autoUse: GLTexture,
    lightningGlowTexture: GLTexture,
    lightningTextures: List<GLTexture>,
    fontTexturesRegistry: FontTexturesRegistry,
    enableScheduledText: Boolean
) : Object3DContainer(), InventoryHudView, TickFunction, HudRect {
    // bit 3 - withoutSupplies
    var lockBits = 0
    /**
     * The getter reports 0 while bit 3 of lockBits is set but keeps the stored value underneath.
     * The setter refreshes the text and alpha, so every assignment updates the display at once.
     */
    override var count = 0
        get() = if (withoutSupplies()) 0 else field
        set(value) {
            field = value
            updateCountText()
            updateIconAlpha()
        }

    override var supplyType: SupplyType = supplyType
    /**
     * The text follows this flag even when it was never added as a child, which happens when
     * enableScheduledText is false.
     */
    override var isScheduled = false
        set(value) {
            field = value
            isScheduledText.visible = value
            isScheduledOutline.visible = value
        }
    val lightningTextures: List<GLTexture> = lightningTextures
    /**
     * Each of the four geometry setters lays out all children again, so setting x and then y runs
     * alignElements twice.
     */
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

    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    private val backgroundElement = SupplyBackgroundElement()
    private val progressBar = SupplyProgressBar(color)
    private val glow = GlowElement(color)
    private val icon = TexturedHudElement(texture)
    private val suppliesCountText = TextElement(fontTexturesRegistry)
    /**
     * An empty lightningTextures list throws here, when the object is constructed.
     */
    private val lightning = ColorizedTextureElement(lightningTextures[0], color)
    private val lightningGlow = ColorizedTextureElement(lightningGlowTexture, color)
    private val cdCountdownText = TextElement(fontTexturesRegistry)
    private val isScheduledOutline = ColorizedTextureElement(autoUse, color)
    private val isScheduledText =
        TextElement(fontTexturesRegistry, "AUTO", 0, fontTexturesRegistry.openSansBoldPaint)

    /**
     * Scales the icon width in alignIcon. The size tickers animate it, and the interrupt callbacks
     * put it back to 1.
     */
    private var iconSizeMultiplier = DEFAULT_MULTIPLIER

    // Countdown
    private val effectTimer =
        EffectTimer(EffectTicker(), onEndAction = ::onEffectEnd)
    private val cooldownTimer =
        EffectTimer(CooldownTicker(), onEndAction = ::onCooldownEnd)

    // Animation
    private val iconIncreaseSizeTimer = EffectTimer(
        IncreaseSizeTicker(),
        onInterruptAction = ::onIncreaseSizeInterrupt
    )
    private val iconDecreaseSizeTimer =
        EffectTimer(DecreaseSizeTicker(), onInterruptAction = ::onDecreaseSizeInterrupt)
    private val lightningEffect = EffectTimer(LightningTicker(), onEndAction = ::onLightningEnd)

    /**
     * The children are added in this order, and every optional overlay starts hidden until a timer
     * or the isScheduled setter shows it.
     */
    init {
        updateIconAlpha()
        addChild(backgroundElement)
        addChild(progressBar)
        addChild(glow)
        addChild(lightningGlow)
        addChild(icon)
        addChild(suppliesCountText)
        addChild(lightning)
        addChild(cdCountdownText)
        addChild(isScheduledOutline)
        if (enableScheduledText) {
            addChild(isScheduledText)
        }

        progressBar.visible = false
        glow.visible = false
        lightning.visible = false
        lightningGlow.visible = false
        cdCountdownText.visible = false
        isScheduledText.visible = false
        isScheduledOutline.visible = false
    }

    private fun updateCountText() {
        // Caps the displayed number, so 12000 shows as "9999".
        suppliesCountText.text = count.coerceAtMost(9999).toString()
    }

    private fun withoutSupplies(): Boolean {
        // Tests only bit 3. For example, lockBits 8 or 9 gives true and lockBits 1 gives false.
        return lockBits and (1 shl 3) == (1 shl 3)
    }

    fun alignElements() {
        backgroundElement.setPosition(x, y)
        backgroundElement.setSize(width, height)

        // With width 100, the bar is 60 by about 6.67 and is offset from the bottom by minus its
        // own height.
        val innerWidth = width * RELATIVE_PROGRESS_WIDTH
        progressBar.setSize(innerWidth, innerWidth / PROGRESS_SIZE_RATIO)
        progressBar.alignCenterX(this)
        progressBar.alignBottomToBottom(this, -progressBar.height)

        // With width 100, the glow is 130 square and glow.y = y + (100 - 130) / 2 * 1.7 = y -
        // 25.5.
        val glowSize = width * 1.3f
        glow.setSize(glowSize, glowSize)
        glow.alignCenterX(this)
        glow.y = y + ((width - glow.width) / 2) * 1.7f

        // The lightning is 4.4 times the slot width, so 440 for width 100. Its height comes from
        // the element's aspect ratio.
        val lightningWidth = width * 4.4f
        lightning.setSize(lightningWidth, lightningWidth / lightning.aspectRatio())
        lightning.alignCenterX(this)
        lightning.alignBottomToBottom(this, height - 30f)

        alignIcon()
        suppliesCountText.setSize(width, height * 0.14f)
        suppliesCountText.alignCenterX(this)
        suppliesCountText.alignCenterY(icon, progressBar)

        // With height 100, the countdown text is about 28.6 high and placed at y + 65.
        cdCountdownText.setSize(width, height / 3.5f)
        cdCountdownText.setPosition(x, y + height * 0.65f)

        isScheduledOutline.setSize(width, height)
        isScheduledOutline.setPosition(x, y)
        isScheduledText.setSize(width, height * 0.15f)
        isScheduledText.alignCenterX(this)
        isScheduledText.alignTopToTop(this, height * 0.075f)
    }

    private fun updateLightningGlow(progress: Float) {
        lightningGlow.width = 2.0f * width
        // The height grows from 0.5 to 1.5 times the aspect-based height as progress rises. The
        // alpha -4p(p-1) is 0 at progress 0 and 1 and peaks at 1 when progress is 0.5.
        lightningGlow.height = lightningGlow.width / lightningGlow.aspectRatio() * (0.5f + progress)
        lightningGlow.alignCenterX(this)
        lightningGlow.alignBottomToBottom(this, height - 20f)
        lightningGlow.alpha = -4 * progress * (progress - 1)
    }

    private fun alignIcon() {
        // With width 100, the icon is 40 wide at multiplier 1 and 72 wide at 1.8.
        val iconWidth = width * RELATIVE_ICON_WIDTH * iconSizeMultiplier
        icon.setSize(iconWidth, iconWidth / icon.textureAspectRatio())
        icon.alignCenterX(this)
        icon.alignBottomToBottom(this, height * -0.4f)
    }

    override fun startEffect(durationMs: Int) {
        // EXTRA_EFFECT_TIME pads every duration, so a 10000 ms effect runs for 10500 ms. The
        // cooldown methods pad their durations the same way.
        effectTimer.start(durationMs + EXTRA_EFFECT_TIME)
        progressBar.visible = true
        // Starts the grow animation and cancels any shrink in progress. stopEffect does the
        // reverse.
        iconIncreaseSizeTimer.start(ICON_CHANGE_SIZE_TIME_MS)
        iconDecreaseSizeTimer.stop()
    }

    override fun stopEffect() {
        effectTimer.stop()
        progressBar.visible = false
        iconDecreaseSizeTimer.start(ICON_DECREASE_SIZE_TIME_MS)
        iconIncreaseSizeTimer.stop()
    }

    override fun stopCooldown() {
        cooldownTimer.stop()
    }

    override fun resetCooldown(durationMs: Int) {
        cooldownTimer.reset(durationMs + EXTRA_EFFECT_TIME)
    }

    override fun activateCooldown(durationMs: Int) {
        cooldownTimer.start(durationMs + EXTRA_EFFECT_TIME)
    }

    /**
     * Behaves exactly like activateCooldown.
     */
    override fun activateDependentCooldown(durationMs: Int) {
        cooldownTimer.start(durationMs + EXTRA_EFFECT_TIME)
    }

    /**
     * A cooldown overlapped by a running effect is not reported as active.
     */
    fun isCooldownActive(): Boolean = cooldownTimer.isActive && !effectTimer.isActive

    /**
     * Stops all five timers. The size timers' interrupt actions reset the multiplier and realign
     * the icon.
     */
    private fun interrupt() {
        effectTimer.interrupt()
        cooldownTimer.interrupt()
        iconIncreaseSizeTimer.interrupt()
        iconDecreaseSizeTimer.interrupt()
        lightningEffect.interrupt()
        updateIconAlpha()
    }

    override fun setLockMask(mask: Int, lock: Boolean) {
        val before = lockBits
        // Sets or clears the mask bits. For example, lockBits 8 locked with mask 1 becomes 9, and
        // lockBits 9 unlocked with mask 8 becomes 1.
        lockBits = with(lockBits) { if (lock) or(mask) else and(mask.inv()) }

        // A call that changes no bit leaves the timers and display untouched.
        if (before == lockBits) {
            return
        }

        // Only a lock with mask exactly 1 on a supply that is not DRONE cuts off running timers.
        // Other masks only refresh the text and alpha.
        if (mask == (1 shl 0) && lock && supplyType != SupplyType.DRONE) {
            interrupt()
        }

        updateCountText()
        updateIconAlpha()
    }

    /**
     * Advances each timer by the same delta, in a fixed order, once per frame.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        effectTimer.tick(deltaMillis)
        cooldownTimer.tick(deltaMillis)
        iconIncreaseSizeTimer.tick(deltaMillis)
        iconDecreaseSizeTimer.tick(deltaMillis)
        lightningEffect.tick(deltaMillis)
    }

    private fun onEffectTick(progress: Float) {
        // The bar drains as the effect runs, so progress 0.25 shows 0.75.
        progressBar.progress = 1.0f - progress
        icon.alpha = 1.0f
        suppliesCountText.alpha = 1.0f
        suppliesCountText.visible = true
        glow.visible = true
    }

    private fun onEffectEnd() {
        updateIconAlpha()
        glow.visible = false
    }

    private fun onCooldownTick(progress: Float) {
        // The duration already includes the 500 ms padding. With duration 5500 and progress 0.5,
        // 2.75 s remain, which rounds to "3".
        val remainSec = (1.0f - progress) * cooldownTimer.duration / 1000.0
        cdCountdownText.text = remainSec.roundToInt().toString()
        backgroundElement.cooldownProgress = progress

        // While an effect is running, its display takes priority: the countdown stays hidden and
        // the icon is not dimmed.
        cdCountdownText.visible = !effectTimer.isActive
        if (!effectTimer.isActive) {
            icon.alpha = ICON_HIDDEN_ALPHA
            suppliesCountText.visible = false
        }
    }

    private fun onCooldownEnd() {
        backgroundElement.cooldownProgress = 0f
        suppliesCountText.visible = true
        cdCountdownText.visible = false
        updateIconAlpha()

        // The lightning flash plays only when the supply is ready to use again and is not
        // scheduled for auto-use.
        if (canBeActivated() && !isScheduled) {
            lightningEffect.start(LIGHTNING_ANIMATION_TIME)
        }
    }

    private fun updateIconAlpha() {
        if (canBeActivated()) {
            icon.alpha = ICON_VISIBLE_ALPHA
            suppliesCountText.alpha = ICON_VISIBLE_ALPHA
        } else {
            icon.alpha = ICON_HIDDEN_ALPHA
            // During a cooldown the count disappears entirely. Otherwise it is dimmed to 0.3 along
            // with the icon.
            suppliesCountText.alpha = if (cooldownTimer.isActive) 0f else ICON_HIDDEN_ALPHA
        }
    }

    override fun canBeActivated(): Boolean {
        // Any lock bit, a zero count, or a running effect or cooldown blocks activation.
        return count > 0 && lockBits == 0 && !effectTimer.isActive && !cooldownTimer.isActive
    }

    override fun canBeScheduled(): Boolean {
        // Unlike activation, scheduling ignores locks and timers. NUCLEAR_RECHARGE can never be
        // scheduled.
        return count > 0 && supplyType != SupplyType.NUCLEAR_RECHARGE
    }

    private fun onIncreaseSizeInterrupt() {
        iconSizeMultiplier = DEFAULT_MULTIPLIER
        alignIcon()
    }

    private fun onDecreaseSizeInterrupt() {
        iconSizeMultiplier = DEFAULT_MULTIPLIER
        alignIcon()
    }

    private fun onLightningEnd() {
        lightning.visible = false
        lightningGlow.visible = false
    }

    private fun getEaseCoefficient(t: Float): Float {
        // t - уровень анимации от 0.0f до 1.0f
        return -5.2f * t * t + 5.2f * t + 1.0f
    }

    // "inner" for get access to "progressBar", "icon", "lightning" and his own props

    inner class EffectTicker : OnTick {
        override fun tick(progress: Float) {
            onEffectTick(progress)
        }
    }

    inner class CooldownTicker : OnTick {
        override fun tick(progress: Float) {
            onCooldownTick(progress)
        }
    }

    inner class IncreaseSizeTicker : OnTick {
        override fun tick(progress: Float) {
            // In the first half, the size eases from 1.0 up to 2.3. In the second half, it falls
            // linearly from 2.3 to 1.8. For example, progress 0.75 gives 0.5 * 0.5 + 1.8 = 2.05,
            // so the icon stays enlarged while the effect runs.
            iconSizeMultiplier = if (progress < ICON_INCREASE_SIZE_PROGRESS) {
                getEaseCoefficient(progress)
            } else {
                ((progress - ICON_INCREASE_SIZE_PROGRESS) / ICON_INCREASE_SIZE_PROGRESS)
                    .reversed() * (EXTRA_MULTIPLIER - BIG_ICON_MULTIPLIER) + BIG_ICON_MULTIPLIER
            }
            alignIcon()
        }
    }

    inner class DecreaseSizeTicker : OnTick {
        override fun tick(progress: Float) {
            // Shrinks the icon linearly from 1.8 to 1.0. For example, progress 0.5 gives 1.4.
            iconSizeMultiplier = progress.reversed() * (BIG_ICON_MULTIPLIER - 1.0f) + 1.0f
            alignIcon()
        }
    }

    inner class LightningTicker : OnTick {
        override fun tick(progress: Float) {
            lightning.visible = true
            val textureCount = lightningTextures.size
            // Picks an animation frame from progress. With 10 textures, progress 0.55 gives frame
            // 5, and progress 1.0 gives 10, which is clamped to 9.
            val frame = (textureCount * progress).toInt().coerceIn(0, textureCount - 1)
            lightning.texture = lightningTextures[frame]
            lightningGlow.visible = true
            updateLightningGlow(progress)
        }
    }

    private fun Float.reversed(): Float {
        return 1.0f - this
    }

    companion object {
        /**
         * The peak icon multiplier, reached when the ease curve is at its midpoint.
         */
        private const val EXTRA_MULTIPLIER = 2.3f
        private const val ICON_CHANGE_SIZE_TIME_MS = 300
        private const val ICON_DECREASE_SIZE_TIME_MS = 250
        /**
         * Padding in milliseconds added to every effect and cooldown duration.
         */
        private const val EXTRA_EFFECT_TIME = 500
        private const val LIGHTNING_ANIMATION_TIME = 620

        /**
         * The point in the grow animation where easing switches to the linear settle down to
         * BIG_ICON_MULTIPLIER.
         */
        private const val ICON_INCREASE_SIZE_PROGRESS = 0.5f
        private const val BIG_ICON_MULTIPLIER = 1.8f
        private const val DEFAULT_MULTIPLIER = 1.0f

        private const val ICON_HIDDEN_ALPHA = 0.3f
        private const val ICON_VISIBLE_ALPHA = 1.0f

        private const val RELATIVE_ICON_WIDTH = 0.4f
        private const val RELATIVE_PROGRESS_WIDTH = 0.6f
        private const val PROGRESS_SIZE_RATIO = 9f
    }
}
