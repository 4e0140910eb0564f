/*
 * Builds Android property animators that already have their duration, delay and interpolator set
 * but are not started. Callers can combine them with playTogether and playSequentially and attach
 * the end listeners defined below.
 */
package tanks.client.android.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Small builders for the view property animators the screens combine.
 */
object AnimatorHelper {

    /**
     * Animates View.ALPHA between the two values after startDelay ms; from = 0f, to = 1f fades the
     * view in.
     */
    fun createAlphaAnimator(
        view: View,
        duration: Long,
        from: Float,
        to: Float,
        interpolator: TimeInterpolator? = null,
        startDelay: Long = 0L
    ): ObjectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setUp(duration, interpolator, startDelay)

    /**
     * Scales both axes together.
     */
    fun createScaleAnimator(
        view: View,
        duration: Long,
        from: Float,
        to: Float,
        interpolator: TimeInterpolator? = null,
        startDelay: Long = 0L
    ): Animator = playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, from, to).setUp(duration, interpolator, 0L),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to).setUp(duration, interpolator, 0L)
    ).apply { this.startDelay = startDelay }

    /**
     * One full turn per duration, at constant speed, until cancelled.
     */
    fun createInfiniteRotationAnimator(view: View, duration: Long): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).setUp(duration, LinearInterpolator(), 0L).apply {
            // With RESTART, each turn jumps from 360 back to 0, which is the same angle on screen,
            // so the spin looks continuous.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

    /**
     * Returns a new set that is not started; starting it starts all the given animators at once.
     */
    fun playTogether(vararg animators: Animator): AnimatorSet = AnimatorSet().apply { playTogether(*animators) }

    fun playSequentially(vararg animators: Animator): AnimatorSet = AnimatorSet().apply { playSequentially(*animators) }

    /**
     * Sets and returns this so the call chains. A null interpolator leaves the one already set in
     * place.
     */
    private fun ObjectAnimator.setUp(duration: Long, interpolator: TimeInterpolator?, startDelay: Long): ObjectAnimator {
        this.duration = duration
        this.startDelay = startDelay
        if (interpolator != null) this.interpolator = interpolator
        return this
    }

    /**
     * Runs onEnd when the animator ends, cancelled or not.
     */
    class AnimatorEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        /**
         * Android calls onAnimationEnd after onAnimationCancel too, so onEnd runs in both cases.
         */
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    }

    /**
     * Runs onEnd only when the animator ran to its end, not when it was cancelled.
     */
    class AnimatorEndOnlyListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        /**
         * A cancel sets this flag and the next start clears it, so the same listener works again
         * when the animator is restarted.
         */
        private var cancelled = false

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        /**
         * The platform still calls this after a cancel, and the flag set in onAnimationCancel
         * keeps onEnd from running.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) onEnd()
        }
    }
}
