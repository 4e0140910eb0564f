package tanks.client.android.ui.extension

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView

fun createLoadIndicatorAnimation(indicator: LayerDrawable): AnimatorSet {
    val animatorList = mutableListOf<Animator>()
    // Layer 0 is never animated; only layers from index 1 pulse.
    for (i in 1 until indicator.numberOfLayers) {
        indicator.getDrawable(i).run {
            alpha = MIN_ALPHA
            val objectAnimator = ObjectAnimator.ofInt(this, "alpha", MIN_ALPHA, MAX_ALPHA)
                .setDuration(1000)
                .apply {
                    repeatCount = -1
                    // Layers start 200 ms apart, so layer 3 waits 400 ms.
                    startDelay = ((i - 1) * 200).toLong()
                    // Repeats forever, fading 53 to 178 and back over one second each way.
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
    // Throws unless the drawable is a LayerDrawable. The started set is not returned, so nothing
    // here can stop it.
    val layerDrawable = loaderView.drawable as LayerDrawable
    createLoadIndicatorAnimation(layerDrawable).run {
        start()
    }
    loaderView.visibility = View.VISIBLE
}

const val MAX_ALPHA = 178

const val MIN_ALPHA = 53
