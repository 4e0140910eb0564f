/*
 * Pulses every layer of a LayerDrawable after the first between MIN_ALPHA and MAX_ALPHA, staggered
 * per layer. The running set is tied to its ImageView by an attach listener that cancels it on
 * detach and restarts it on reattach while the view is visible. Showing the loader again on the
 * same view first cancels the old set.
 */
package tanks.client.android.ui.extension

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import java.util.WeakHashMap

/**
 * Weak keys let a discarded ImageView be collected along with its set and listener.
 */
private val loaderAnimations = WeakHashMap<ImageView, Pair<AnimatorSet, View.OnAttachStateChangeListener>>()

fun createLoadIndicatorAnimation(indicator: LayerDrawable): AnimatorSet {
    val animatorList = mutableListOf<Animator>()
    // Layer 0 stays static; with four layers, layers 1–3 start after 0, 200 and 400 ms.
    for (i in 1 until indicator.numberOfLayers) {
        indicator.getDrawable(i).run {
            alpha = MIN_ALPHA
            val objectAnimator = ObjectAnimator.ofInt(this, "alpha", MIN_ALPHA, MAX_ALPHA)
                .setDuration(1000)
                .apply {
                    // -1 repeats forever, and REVERSE fades each pass back down, so one
                    // up-and-down cycle takes 2000 ms.
                    repeatCount = -1
                    startDelay = ((i - 1) * 200).toLong()
                    repeatMode = ValueAnimator.REVERSE
                }
            animatorList.add(objectAnimator)
        }
    }
    return AnimatorSet().apply {
        playTogether(animatorList)
    }
}

fun showLoaderAnimation(loaderView: ImageView) {
    // Throws unless the drawable is a LayerDrawable. The started set is not returned; it is
    // cancelled when the view leaves its window or the loader is shown again.
    val layerDrawable = loaderView.drawable as LayerDrawable
    // Removes the old set and listener so that two sets never drive the same layers.
    loaderAnimations.remove(loaderView)?.let { (previous, previousListener) ->
        previous.cancel()
        loaderView.removeOnAttachStateChangeListener(previousListener)
    }
    createLoadIndicatorAnimation(layerDrawable).run {
        val set = this
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (v.visibility == View.VISIBLE) set.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                set.cancel()
            }
        }
        loaderView.addOnAttachStateChangeListener(listener)
        loaderAnimations[loaderView] = set to listener
        start()
    }
    loaderView.visibility = View.VISIBLE
}

const val MAX_ALPHA = 178

const val MIN_ALPHA = 53
