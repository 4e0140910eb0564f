// Stand-in for com.pixplicity.htmlcompat.HtmlCompat (an HTML-to-Spanned library no registry here
// serves): the members the app calls, handing the parsing on to android.text.Html.
package com.pixplicity.htmlcompat

import android.content.ActivityNotFoundException
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.util.Log
import android.view.View

object HtmlCompat {

    /**
     * Lets the caller swap a span for another; what it returns is set in the span's place.
     */
    fun interface SpanCallback {
        fun onSpan(context: Context, span: Any): Any
    }

    /**
     * A link that logs instead of crashing when no app can open it.
     */
    open class DefensiveURLSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            try {
                super.onClick(widget)
            } catch (e: ActivityNotFoundException) {
                Log.w("HtmlCompat", "No activity for $url", e)
            }
        }
    }

    fun fromHtml(context: Context, source: String, flags: Int): Spanned =
        fromHtml(context, source, flags, null, null, null)

    fun fromHtml(
        context: Context,
        source: String,
        flags: Int,
        imageGetter: Html.ImageGetter?,
        tagHandler: Html.TagHandler?,
        spanCallback: SpanCallback?
    ): Spanned {
        val result = SpannableStringBuilder(Html.fromHtml(source, flags, imageGetter, tagHandler))
        for (span in result.getSpans(0, result.length, Any::class.java)) {
            val replaced = if (span is URLSpan && span !is DefensiveURLSpan) DefensiveURLSpan(span.url) else span
            val final = spanCallback?.onSpan(context, replaced) ?: replaced
            if (final !== span) {
                val start = result.getSpanStart(span)
                val end = result.getSpanEnd(span)
                val spanFlags = result.getSpanFlags(span)
                result.removeSpan(span)
                result.setSpan(final, start, end, spanFlags)
            }
        }
        return result
    }
}
