/*
 * Plays a repeating pulse on a list of images, where each one fades in, grows to twice its size
 * and fades out every 3000 ms. Each image gets its own set of alpha and scale animators, and all
 * of those sets run together under one parent set. Calls to start are ignored until stop resets
 * the flag.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import kotlin.math.pow

const val DURATION = 3000L

class TutorialHintAnimator(private val images: List<ImageView>) {

    private var started = false
    private val animatorList = mutableListOf<Animator>()

    private val mainAnimatorSet: AnimatorSet = AnimatorSet()

    init {
        images.forEach {
            it.alpha = 0f
            animatorList.add(createAnimatorSet(it))
        }

        // The delay applies only before the first cycle, so the offsets stay the same across
        // repeats. With three images, they begin at 0, 500 and 1000 ms.
        animatorList.forEachIndexed { index, animator -> animator.startDelay = index * 500L }
        mainAnimatorSet.playTogether(animatorList)
    }

    fun start() {
        if (started) return

        started = true
        mainAnimatorSet.start()
    }

    fun stop() {
        mainAnimatorSet.end()
        started = false
    }

    private fun createAnimatorSet(view: View): AnimatorSet {

        val animatorSet = AnimatorSet()

        // The keyframes use the eased fraction 1-(1-t)^3, so alpha peaks at 0.8 when (1-t)^3 =
        // 0.9, at t ≈ 0.035, which is about 104 ms into the 3000 ms cycle.
        val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 0.8f), Keyframe.ofFloat(1f, 0f)))
            .apply {
                duration = DURATION
                repeatCount = ValueAnimator.INFINITE
                interpolator = TimeInterpolator {
                    1 - Math.pow((1 - it).toDouble(), 3.0).toFloat()
                }
            }

        // Quartic ease-out: at half time the eased fraction is 1-0.5^4 = 0.9375, so scale is
        // already about 1.94.
        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 2f)
            .apply {
                duration = DURATION
                repeatCount = ValueAnimator.INFINITE
                interpolator = TimeInterpolator {
                    1 - (1 - it).toDouble().pow(4.0).toFloat()
                }
            }

        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 2f)
            .apply {
                duration = DURATION
                repeatCount = ValueAnimator.INFINITE
                interpolator = TimeInterpolator {
                    1 - (1 - it).toDouble().pow(4.0).toFloat()
                }
            }

        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim)

        return animatorSet
    }
}
