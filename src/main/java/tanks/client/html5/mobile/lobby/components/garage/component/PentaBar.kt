package tanks.client.html5.mobile.lobby.components.garage.component

import android.content.res.Resources
import android.widget.ImageView

import tanks.client.html5.mobile.lobby.components.R

class PentaBar(val imageView: ImageView) {

    val theme: Resources.Theme = imageView.context.resources.newTheme()

    init {
        theme.applyStyle(R.style.garage_pentabar_default, false)
    }

    /**
     * Applies the style of each level from 1 to level with force, so later levels override earlier
     * ones; level 0 or less changes nothing.
     */
    fun setLevel(bar: Int, level: Int) = apply {
        for (i in 1..level) {
            theme.applyStyle(barLevels[bar to i] ?: 0, true)
        }
    }

    /**
     * Call after setLevel so the drawable resolves against the updated theme.
     */
    fun draw() {
        val drawable = imageView.context.resources.getDrawable(R.drawable.garage_pentabar, theme)
        imageView.setImageDrawable(drawable)
    }
}
