/*
 * Appends an inline image to a TextView's text, loaded either from a resource id or from a given
 * drawable.
 */
package tanks.client.android.ui.spannable

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun TextView.append(@DrawableRes drawableRes: Int, zoom: Float = 1f) {
    val drawable = ContextCompat.getDrawable(this.context, drawableRes)!!
    this.append(drawable, zoom)
}

fun TextView.append(drawable: Drawable, zoom: Float = 1f) {
    val builder = SpannableStringBuilder(this.text)
    builder.append(" ")
    // The span covers only the added space at the old text length, so the image takes the place of
    // that one character.
    builder.setSpan(CenteredImageSpan(drawable, zoom), this.text.length, this.text.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    this.text = builder
}
