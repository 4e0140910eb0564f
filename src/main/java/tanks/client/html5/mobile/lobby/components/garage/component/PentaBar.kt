/*
 * Colours a five-bar indicator by layering styles on a private theme and then resolving one
 * drawable against it. The constructor starts the theme from a default style, setLevel adds
 * per-bar level styles, and draw must come last, since the drawable only sees styles applied
 * before it is loaded. Styles accumulate on the same theme, so a later, lower level does not undo
 * a higher one.
 */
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
     * Applies every style from level 1 up to level for that bar with force on, so later styles
     * override earlier ones; setLevel(2, 3) applies 2_1, 2_2 and 2_3, level 0 applies none, and
     * pairs missing from barLevels pass 0. Returns this for chaining.
     */
    fun setLevel(bar: Int, level: Int) = apply {
        for (i in 1..level) {
            theme.applyStyle(barLevels[bar to i] ?: 0, true)
        }
    }

    fun draw() {
        val drawable = imageView.context.resources.getDrawable(R.drawable.garage_pentabar, theme)
        imageView.setImageDrawable(drawable)
    }
}

/**
 * Keys are nested pairs: 1 to 2 to X groups as (1 to 2) to X, mapping bar 1, level 2 to style X.
 */
val barLevels = mapOf(
    1 to 1 to R.style.garage_pentabar_level_1_1,
    1 to 2 to R.style.garage_pentabar_level_1_2,
    1 to 3 to R.style.garage_pentabar_level_1_3,
    1 to 4 to R.style.garage_pentabar_level_1_4,
    2 to 1 to R.style.garage_pentabar_level_2_1,
    2 to 2 to R.style.garage_pentabar_level_2_2,
    2 to 3 to R.style.garage_pentabar_level_2_3,
    2 to 4 to R.style.garage_pentabar_level_2_4,
    3 to 1 to R.style.garage_pentabar_level_3_1,
    3 to 2 to R.style.garage_pentabar_level_3_2,
    3 to 3 to R.style.garage_pentabar_level_3_3,
    3 to 4 to R.style.garage_pentabar_level_3_4,
    4 to 1 to R.style.garage_pentabar_level_4_1,
    4 to 2 to R.style.garage_pentabar_level_4_2,
    4 to 3 to R.style.garage_pentabar_level_4_3,
    4 to 4 to R.style.garage_pentabar_level_4_4,
    5 to 1 to R.style.garage_pentabar_level_5_1,
    5 to 2 to R.style.garage_pentabar_level_5_2,
    5 to 3 to R.style.garage_pentabar_level_5_3,
    5 to 4 to R.style.garage_pentabar_level_5_4
)
