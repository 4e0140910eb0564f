/*
 * Provides styled-text helpers. SpannableStringBuilder extensions append text under a span, and
 * TextView extensions colour text from a color resource or by gear score band.
 */
package tanks.client.html5.mobile.lobby.components

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The span covers only the newly appended text, ending at the new length and starting text.length
 * before it. For example, appending "abc" to a builder of length 5 spans 5..8.
 */
fun SpannableStringBuilder.append(text: CharSequence, span: Any) {
    val length = text.length
    append(text)
    setSpan(span, this.length - length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * The start is recorded before f runs, so the span wraps everything f appends, including nested
 * spans. The builder is returned so calls can be chained.
 */
fun SpannableStringBuilder.append(span: Any, f: (SpannableStringBuilder.() -> Unit)): SpannableStringBuilder {
    val start = length
    f()
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun TextView.setColorResByGS(gearScore: Int) {
    // Clears a gradient left by an earlier call, since the shader would otherwise override the
    // solid colour set below.
    paint.shader = null
    when {
        gearScore in 0..1000 -> setColor(R.color.gs_0_1000)
        gearScore in 1001..2000 -> setColor(R.color.gs_1001_2000)
        gearScore in 2001..3000 -> setColor(R.color.gs_2001_3000)
        gearScore in 3001..4000 -> setColor(R.color.gs_3001_4000)
        gearScore in 4001..5000 -> setColor(R.color.gs_4001_5000)
        gearScore in 5001..6000 -> setColor(R.color.gs_5001_6000)
        gearScore in 6001..7000 -> setColor(R.color.gs_6001_7000)
        gearScore in 7001..8000 -> setColor(R.color.gs_7001_8000)
        gearScore in 8001..9000 -> setColor(R.color.gs_8001_9000)
        // Scores above 9998, or below 0, reach the else branch. It paints a horizontal gradient
        // whose width is measured from the text at call time.
        gearScore in 9001..9998 -> setColor(R.color.gs_9001_9998)
        else -> paint.shader = LinearGradient(
            0f, 0f, paint.measureText(text.toString()), 0f,
            intArrayOf(
                ContextCompat.getColor(context, R.color.gs_best_start),
                ContextCompat.getColor(context, R.color.gs_best_end)
            ),
            floatArrayOf(0.0f, 1.0f), Shader.TileMode.CLAMP
        )
    }
}

/**
 * Resolves the color resource through the view's context before applying it as the text colour.
 */
fun TextView.setColor(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
