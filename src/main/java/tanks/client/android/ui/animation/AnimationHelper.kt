package tanks.client.android.ui.animation

import android.view.animation.Animation

/**
 * Helpers for view (tween) animations.
 */
object AnimationHelper {

    /**
     * Runs onEnd when the animation ends.
     */
    class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            onEnd()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
}
