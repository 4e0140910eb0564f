/*
 * Strips <color=N>…</color> tags from a string and colours the enclosed text with a
 * ForegroundColorSpan that uses N as the colour int. Each match is rebuilt into a buffer while its
 * output range is recorded, and the spans are applied once the final string exists.
 */
package tanks.client.android.ui.spannable

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.Pair

/**
 * DOTALL lets tagged text span several lines, and the lazy group stops at the first closing tag.
 */
val colorPattern: Pattern = Pattern.compile("<color=(-?[\\d]+)>(.*?)</color>", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL)

fun String.parseColorToSpannableString(): SpannableString {
    val matcher: Matcher = colorPattern.matcher(this)

    val colorIndexes = HashMap<Pair<Int, Int>, String>()

    var lastEnd = 0
    val buffer = StringBuffer()

    while (matcher.find()) {
        val text = matcher.group(2)!!
        matcher.appendReplacement(buffer, Matcher.quoteReplacement(text))

        // Example: "a<color=-1>bc</color>d" leaves the buffer as "abc" at this point, so the range
        // is 1 to 3.
        val startIndex = buffer.length - text.length
        val endIndex = buffer.length

        val range = startIndex to endIndex
        val colorCode = matcher.group(1)!!

        colorIndexes[range] = colorCode

        lastEnd = matcher.end()
    }

    buffer.append(this.subSequence(lastEnd, this.length))

    val spannableString = SpannableString(buffer.toString())

    for ((range, colorCode) in colorIndexes) {
        // A number outside the Int range throws NumberFormatException.
        val colorSpan = ForegroundColorSpan(colorCode.toInt())
        spannableString.setSpan(colorSpan, range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return spannableString
}

/**
 * The plain-call form some callers use.
 */
@JvmName("parseColorToSpannableStringOf")
fun parseColorToSpannableString(text: String): SpannableString = text.parseColorToSpannableString()
