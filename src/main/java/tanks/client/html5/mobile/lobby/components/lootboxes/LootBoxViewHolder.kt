/*
 * Animates opening a loot box in a list item and reveals its rewards one after another. The
 * floater bobs up and down from construction on. open() pauses that motion and chains a
 * drop-and-shake, a godray fade-in, then shine fade-ins running alongside endless rotations. When
 * the shake ends, the box image swaps to the opened one and the reward loop starts. Each step of
 * the loop tints the shines and rays to the reward's category colour, loads the image, waits a
 * delay set by category, and pops in the preview and the multiplier count. It then reposts itself
 * 1500 ms later. The loop ends when the rewards run out or close() has run, which makes the
 * floater clickable so a tap calls close(). close() cancels the animations, restores the closed
 * box and fires the callbacks.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.types.ScalableImageResource

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory.*
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier

/**
 * The reward name and multiplier views are looked up in parent, not in the item view.
 * onStartOpenBox fires when open() begins, onEndOpenBox when showNextReward runs out of rewards or
 * finds the box closed, and onBoxClosed from close() unless that call passes false.
 */
class LootBoxViewHolder(
        val view: View,
        val parent: View,
        val onStartOpenBox: () -> Unit,
        val onEndOpenBox: () -> Unit,
        val onBoxClosed: () -> Unit
) : RecyclerView.ViewHolder(view) {
    /**
     * Resolved lazily on first use, because these views live in parent rather than in the holder's
     * own view.
     */
    private val rewardName by lazy { parent.findViewById<AppCompatTextView>(R.id.reward_name) }
    private val rewardMultiplier by lazy { parent.findViewById<TextView>(R.id.reward_multiplier) }
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)
    /**
     * Runs the delayed reward steps. close() removes only the task held in runnable.
     */
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    private val floater = view.findViewById<ConstraintLayout>(R.id.floater)
    private val boxesContainer = view.findViewById<View>(R.id.boxes_container)
    private val closedContainer = view.findViewById<ImageView>(R.id.closed_container)
    private val openedContainer = view.findViewById<ImageView>(R.id.opened_container)
    private val countView = view.findViewById<TextView>(R.id.lootbox_count)
    private val godrays = view.findViewById<ImageView>(R.id.godrays)
    private val shiny1 = view.findViewById<ImageView>(R.id.shiny1)
    private val shiny2 = view.findViewById<ImageView>(R.id.shiny2)
    private val rewardPreview = view.findViewById<ImageView>(R.id.reward_preview)
    private val rewardLoader = view.findViewById<ConstraintLayout>(R.id.reward_loader)

    /**
     * A single ArgbEvaluator is shared by the three tint animators. It interpolates packed ARGB
     * ints channel by channel.
     */
    private var colorEvaluator = ArgbEvaluator()

    /**
     * Invoked only after the preview fade-out in close() finishes, so it runs later than
     * onBoxClosed, which fires straight away.
     */
    var onClosed: (() -> Unit)? = null
    /**
     * The four animators below are assigned once in init. The three tint animators are started
     * only by showNextReward, after it sets their colours.
     */
    private var floatAnimator: ObjectAnimator?
    private var shinyAnimator: ObjectAnimator?
    private var shiny2Animator: ObjectAnimator?
    private var godraysAnimator: ObjectAnimator?

    private var currentRewardIndex = 0

    /**
     * Holds the open() animators that close() must cancel. The tint animators and the float
     * animator are not in it.
     */
    private val activeAnimations = mutableListOf<Animator>()

    /**
     * Set false by open() and true at the very end of close(). showNextReward checks it to stop
     * the loop.
     */
    private var lootboxClosed = false

    /**
     * Created when the shake ends. It wraps showNextReward and is reposted after each reward's
     * reveal finishes.
     */
    private var runnable: HandlerTask? = null

    /**
     * The label is hidden whenever the value is zero or negative. close() applies the same rule
     * again.
     */
    var amount: Int = 0
        set(value) {
            field = value
            countView.text = view.context.getString(R.string.lootboxes_amount, value)
            countView.visible(amount > 0)
        }

    private var rewards: List<LootBoxRewardWithMultiplier> = emptyList()

    /**
     * Passing resource 0 clears the preview left from an earlier box. Call this before open(),
     * because the loop reads the list as it stands then. An empty list ends the loop at its first
     * step.
     */
    fun setRewards(rewards: List<LootBoxRewardWithMultiplier>) {
        currentRewardIndex = 0
        rewardPreview.setImageResource(0)
        this.rewards = rewards
    }

    /**
     * Only MOBILE gets its own pair of images; every other type falls back to the default pair.
     * setOpenedImg and setClosedImg can later replace either image with a loaded bitmap.
     */
    var type: ContainerTypeEnum = ContainerTypeEnum.LOOT_BOX
        set(value) {
            field = value
            when (value) {
                ContainerTypeEnum.MOBILE -> {
                    closedContainer.setImageResource(R.drawable.container_mobile_closed)
                    openedContainer.setImageResource(R.drawable.container_mobile_open)
                }
                else -> {
                    closedContainer.setImageResource(R.drawable.container_closed)
                    openedContainer.setImageResource(R.drawable.container_open)
                }
            }
        }

    /**
     * setOnClickListener makes a view clickable, so isClickable must be cleared afterwards. That
     * keeps taps ignored until the reward loop finishes.
     */
    init {
        // Cycles through floatValues every 5 s with a linear interpolator, so the sine-like easing
        // comes only from how the keyframes are spaced. It runs from construction on and is paused
        // by open() and resumed by close().
        floatAnimator = ObjectAnimator.ofPropertyValuesHolder(floater, floatValues).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // The "colorFilter" property maps to ImageView.setColorFilter(int). These animators are
        // built but not started here.
        shinyAnimator = ObjectAnimator.ofObject(shiny1, "colorFilter", colorEvaluator, 0, 0)
        shiny2Animator = ObjectAnimator.ofObject(shiny2, "colorFilter", colorEvaluator, 0, 0)
        godraysAnimator = ObjectAnimator.ofObject(godrays, "colorFilter", colorEvaluator, 0, 0)

        floater.setOnClickListener { close() }
        floater.apply {
            isClickable = false
        }
    }

    /**
     * A null image is ignored. The bitmap is applied in the load callback, replacing whatever the
     * type setter set.
     */
    fun setOpenedImg(img: ScalableImageResource?) {
        img?.loadImageFromUIThread({ openedContainer.setImageBitmap(it.data) })
    }

    fun setClosedImg(img: ScalableImageResource?) {
        img?.loadImageFromUIThread({ closedContainer.setImageBitmap(it.data) })
    }

    /**
     * Timeline: the 1000 ms drop and the 2000 ms shake run together. Then the godrays fade in over
     * 100 ms and the shines over 300 ms. The shine rotations start together with the godray
     * fade-in and repeat endlessly, so the last set never ends on its own; close() cancels the
     * animators that make it up.
     */
    fun open() {
        lootboxClosed = false
        soundResources.getOrCreate(R.raw.open_container).play()

        floater.apply {
            isClickable = false
        }

        // Holds the floater still at its current offset while the box drops. close() resumes it.
        floatAnimator?.pause()

        rewardPreview.hide()

        val goDown = initGoDownAnimator()
        val shake = initShakeAnimator()
        AnimatorSet()
                .apply {
                    playTogether(
                            goDown,
                            shake)
                }.let {
                    val sh1 = initShowShinyAnimator(shiny1)
                    val sh2 = initShowShinyAnimator(shiny2)
                    AnimatorSet().apply {
                        playTogether(sh1, sh2)
                    }.let { shows ->
                        val rays = initShowRaysAnimator()

                        AnimatorSet().apply {
                            playSequentially(rays, shows)
                        }
                    }.let { backs ->
                        val rotate1 = initShinyRotateAnimator(shiny1)
                        val rotate2 = initShinyRotateAnimator(shiny2, false)
                        AnimatorSet().apply {
                            playTogether(backs, rotate1, rotate2)
                        }.let { second ->
                            activeAnimations.addAll(listOf(goDown, shake, sh1, sh2, backs, rotate1, rotate2))
                            AnimatorSet().apply {
                                playSequentially(it, second)
                            }
                        }
                    }
                }.start()

        // Hidden for the whole reveal; close() shows it again when amount is above zero.
        countView.hide()
        onStartOpenBox()
    }

    private fun initShakeAnimator(): ObjectAnimator {
        // The keyframes are 0, then 31 offsets alternating -10 and 10 starting and ending on -10
        // (i = 0..30), then 0, in pixels of translationX. With AccelerateInterpolator the swings
        // come faster toward the end of the 2000 ms.
        return ObjectAnimator.ofFloat(boxesContainer, View.TRANSLATION_X, 0f, *amplitudeShaking.toFloatArray(), 0f).apply {
            duration = 2000
            interpolator = AccelerateInterpolator(1.3f)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

                // The shake is the longer of the first two animations, so the box opens when the
                // drop and shake are both done. The first reward is shown directly here; each
                // later one is reached through runnable.
                override fun onAnimationEnd(animation: Animator?) {
                    openedContainer.show()
                    closedContainer.hide()

                    runnable = HandlerTask { showNextReward() }
                    showNextReward()
                }
            })
        }
    }

    /**
     * Rotates to ±360° from the current rotation once every 100 s. Passing clockwise = false gives
     * -360°, the opposite direction.
     */
    private fun initShinyRotateAnimator(view: ImageView, clockwise: Boolean = true): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, View.ROTATION, (if (clockwise) 1 else -1) * 360.0f).apply {
            duration = 100_000
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * Makes the view visible but fully transparent. appearValues then fades alpha and scale from
     * their current values to 1.
     */
    private fun initShowShinyAnimator(view: ImageView): ObjectAnimator {
        view.show()
        view.alpha = 0f
        return ObjectAnimator.ofPropertyValuesHolder(view, *appearValues).apply {
            duration = 300
        }
    }

    private fun initShowRaysAnimator(): ObjectAnimator {
        godrays.show()
        godrays.alpha = 0f
        return ObjectAnimator.ofFloat(godrays, View.ALPHA, 1f).apply {
            duration = 100
        }
    }

    /**
     * Drops the box by the dp50 dimension, converted to pixels, over 1 s. close() slides it back
     * to 0 in 200 ms.
     */
    private fun initGoDownAnimator(): ObjectAnimator =
            ObjectAnimator.ofFloat(boxesContainer, View.TRANSLATION_Y, view.resources.getDimensionPixelSize(R.dimen.dp50).toFloat()).apply {
                duration = 1000
            }

    /**
     * Passing false restores the view without firing onBoxClosed. The preview fades out and its
     * texts are hidden only when that fade ends, which is also when onClosed runs.
     */
    fun close(invokeOnBoxClosed: Boolean = true) {
        floatAnimator?.resume()
        for (animation in activeAnimations)
            animation.cancel()
        activeAnimations.clear()

        hideRewardPreviewAnimator().withEndAction {
            rewardPreview.nonDisplay()
            rewardName.nonDisplay()
            rewardMultiplier.nonDisplay()
            onClosed?.invoke()
        }
        shiny1.animate().alpha(0f).setDuration(100).start()
        shiny2.animate().alpha(0f).setDuration(100).start()
        godrays.animate().alpha(0f).setDuration(100).start()

        // Removes only the pending next-reward step stored in runnable.
        runnable?.let { handler.removeTask(it) }

        openedContainer.nonDisplay()
        closedContainer.show()
        boxesContainer.animate().translationY(0f).setDuration(200).start()
        countView.visible(amount > 0)

        floater.apply {
            isClickable = false
        }

        if (invokeOnBoxClosed) onBoxClosed()
        // Set last, so a showNextReward call that runs afterwards takes its stop branch.
        lootboxClosed = true
    }

    /**
     * With three rewards, calls at index 0, 1 and 2 each reveal one reward. The call at index 3
     * makes the floater clickable and fires onEndOpenBox. It takes the same stop branch after a
     * close.
     */
    private fun showNextReward() {
        if (currentRewardIndex >= rewards.size || lootboxClosed) {
            floater.apply {
                isClickable = true
            }
            onEndOpenBox()
            return
        }
        // Nothing is revealed without the tint animator, and the index is not advanced.
        shinyAnimator ?: return

        rewardLoader.visibility = View.VISIBLE

        rewardMultiplier.hide()
        rewardName.hide()
        rewardPreview.hide()

        rewards[currentRewardIndex].let { reward ->
            val delay = getDelay(reward)

            // Tint the shiny layers and the godrays from the previous color to the reward's category color
            val from = if (currentRewardIndex == 0) -1 else shinyAnimator?.animatedValue
            // Narrowing the Long literal keeps its low 32 bits, the ARGB value. A category missing
            // from the map gives null.
            val to = colors[reward.category]?.toInt()

            shinyAnimator?.run {
                setObjectValues(from, to)
                duration = 300
                start()
            }
            shiny2Animator?.run {
                setObjectValues(from, to)
                duration = 300
                start()
            }
            godraysAnimator?.run {
                setObjectValues(from, to)
                duration = 300
                start()
            }

            // The loader stays visible until the image arrives. The preview then appears after the
            // category delay, for example 2000 ms for EPIC and none for COMMON.
            reward.image.loadImageFromUIThread({
                rewardLoader.visibility = View.INVISIBLE
                rewardPreview.setImageBitmap(it.data)

                handler.postDelayed(HandlerTask { showRewardPreview(reward) }, delay)
            })
        }

        // Advanced at once, before the image loads, so the next call always moves on to the next
        // reward.
        currentRewardIndex++
    }

    private fun getDelay(reward: LootBoxRewardWithMultiplier): Long {
        var delay = 0L
        when (reward.category) {
            COMMON -> delay = 0
            UNCOMMON -> delay = 0
            RARE -> delay = 500
            EPIC -> delay = 2000
            LEGENDARY -> delay = 3000
            EXOTIC -> delay = 4000
        }
        return delay
    }

    /**
     * The preview starts at zero alpha and scale and pops in over 500 ms. Any multiplier steps
     * follow in sequence, and their end callback reposts runnable 1500 ms later. Removing it first
     * keeps only one pending step.
     */
    private fun showRewardPreview(reward: LootBoxRewardWithMultiplier) {
        rewardPreview.alpha = 0f
        rewardPreview.scaleX = 0f
        rewardPreview.scaleY = 0f
        rewardPreview.show()

        rewardName.text = reward.name
        rewardName.show()


        AnimatorSet()
                .apply {
                    playSequentially(
                            listOf(
                                    ObjectAnimator.ofPropertyValuesHolder(rewardPreview, *appearValues).apply {
                                        duration = 500
                                    }
                            ) + rewardMultiplierAnimators(reward) {
                                runnable?.let { handler.removeTask(it) }
                                runnable?.let { handler.postDelayed(it, 1500) }
                            })
                }.start()

        soundResources.getOrCreate(R.raw.show_container_item).play()
    }

    /**
     * A multiplier below 2 hides the label, calls onEnd at once and adds no steps. For multiplier
     * 4, it runs 2, 1, 0, showing x2, x3, x4. Each step waits 800 ms, animates for 200 ms and
     * plays a sound when it ends. Only the step where it == 0 calls onEnd.
     */
    private fun rewardMultiplierAnimators(reward: LootBoxRewardWithMultiplier, onEnd: () -> Unit): List<Animator> {
        if (reward.multiplier < 2) {
            rewardMultiplier.hide()
            onEnd()
            return emptyList()
        }

        rewardMultiplier.text = ""
        rewardMultiplier.show()
        val delay = 800L
        return mutableListOf<Animator>().apply {
            // Counts up from x2 to the final multiplier; the last step (it == 0) finishes the sequence
            (reward.multiplier - 2 downTo 0).forEach {
                add(ObjectAnimator.ofPropertyValuesHolder(rewardMultiplier, *appearValues).apply {
                    duration = 200
                    startDelay = delay

                    setupStartValues()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {}
                        override fun onAnimationCancel(animation: Animator?) {}

                        // Resets the label before every step, so each number pops in from nothing
                        // rather than continuing from the previous step.
                        override fun onAnimationStart(animation: Animator?) {
                            rewardMultiplier.alpha = 0f
                            rewardMultiplier.scaleX = 0f
                            rewardMultiplier.scaleY = 0f
                            rewardMultiplier.text = "x${reward.multiplier - it}"
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            soundResources.getOrCreate(R.raw.container_item_show_multiplier).play()
                            if (it == 0)
                                onEnd()
                        }
                    })
                })
            }
        }
    }

    /**
     * Returned without start(). ViewPropertyAnimator starts on its own, and close() attaches its
     * end action to this one.
     */
    private fun hideRewardPreviewAnimator(): ViewPropertyAnimator {
        return rewardPreview.animate()
                .alpha(0f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(200)
    }

    companion object {
        /**
         * These holders are shared by every appear animator, each of which ends at full alpha and
         * scale 1.
         */
        private val appearValues = arrayOf(
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        )

        /**
         * Over one cycle the offset goes 0, down to 15, back to 0, up to -15 and back to 0, in
         * pixels of translationY.
         */
        private val floatValues = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.05f, 4.6f),
                Keyframe.ofFloat(0.1f, 8.8f),
                Keyframe.ofFloat(0.15f, 12.1f),
                Keyframe.ofFloat(0.2f, 14.3f),
                Keyframe.ofFloat(0.25f, 15f),
                Keyframe.ofFloat(0.3f, 14.3f),
                Keyframe.ofFloat(0.35f, 12.1f),
                Keyframe.ofFloat(0.4f, 8.8f),
                Keyframe.ofFloat(0.45f, 4.6f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(0.55f, -4.6f),
                Keyframe.ofFloat(0.6f, -8.8f),
                Keyframe.ofFloat(0.65f, -12.1f),
                Keyframe.ofFloat(0.7f, -14.3f),
                Keyframe.ofFloat(0.75f, -15f),
                Keyframe.ofFloat(0.8f, -14.3f),
                Keyframe.ofFloat(0.85f, -12.1f),
                Keyframe.ofFloat(0.9f, -8.8f),
                Keyframe.ofFloat(0.95f, -4.6f),
                Keyframe.ofFloat(1.0f, 0f),
        )

        /**
         * Fully opaque ARGB tint colours, one per category, read by showNextReward.
         */
        private val colors = mapOf(
                COMMON to 0xFFFFFFFF,
                UNCOMMON to 0xFF4CFF4C,
                RARE to 0xFF00CCFF,
                EPIC to 0xFFFF4CFF,
                LEGENDARY to 0xFFFFB27F,
                EXOTIC to 0xFFFF7137
        )

        // Alternating horizontal offsets for the shake animation
        private val amplitudeShaking = (0..30).map { i -> if (i % 2 == 0) -10f else 10f }
    }
}
