/*
 * Turns marker substrings in a character sequence into inline images by covering them with
 * CenteredImageSpan. The two array overloads do the work: one loads drawables from resource ids
 * and the other takes drawables directly. The single-pair forms wrap their pair in an array and
 * delegate to them.
 */
package tanks.client.android.ui.spannable

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString

import androidx.core.content.ContextCompat

import kotlin.Pair
import kotlin.text.indexOf

fun CharSequence.insertImages(
    applicationContext: Context,
    replaceStringToImageResource: Array<Pair<String, Int>>,
    zoom: Float = 1f
): Spannable {
    // A Spannable receiver gets the spans set on it directly and is itself returned, while any
    // other sequence is copied into a new SpannableString.
    val spannable = this as? Spannable ?: SpannableString(this)
    for (pair in replaceStringToImageResource) {
        val findString: String = pair.first
        val imageResource: Int = pair.second
        // Only the first occurrence of each marker is covered, and the marker characters stay in
        // the text but are drawn as the image.
        val index = this.indexOf(findString)
        if (index >= 0) {
            val icon = ContextCompat.getDrawable(applicationContext, imageResource)
            // The !! throws NullPointerException if getDrawable returns null for the resource.
            spannable.setSpan(CenteredImageSpan(icon!!, zoom), index, index + findString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}

fun CharSequence.insertImages(
    replaceStringToImageResource: Array<Pair<String, Drawable>>,
    zoom: Float = 1f
): Spannable {
    val spannable = this as? Spannable ?: SpannableString(this)
    for (pair in replaceStringToImageResource) {
        val findString: String = pair.first
        val drawable: Drawable = pair.second
        val index = this.indexOf(findString)
        if (index >= 0) {
            spannable.setSpan(CenteredImageSpan(drawable, zoom), index, index + findString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannable
}

/**
 * One tag and its image resource, in the forms some callers use.
 */
fun CharSequence.insertImages(applicationContext: Context, replaceStringToImageResource: Pair<String, Int>, imageSize: Float = 1f): Spannable =
    insertImages(applicationContext, arrayOf(replaceStringToImageResource), imageSize)

/**
 * The JVM name keeps this function from clashing with the extension overload above, which compiles
 * to the same parameter list.
 */
@JvmName("insertImagesInto")
fun insertImages(text: CharSequence, applicationContext: Context, replaceStringToImageResource: Pair<String, Int>, zoom: Float = 1f): Spannable =
    text.insertImages(applicationContext, arrayOf(replaceStringToImageResource), zoom)

fun CharSequence.insertImages(replaceStringToImage: Pair<String, Drawable>, marginScale: Float = 1f): Spannable =
    insertImages(arrayOf(replaceStringToImage), marginScale)
