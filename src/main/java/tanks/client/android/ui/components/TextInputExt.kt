/*
 * Swaps a view's background drawable to show or clear an error state; the plain variant returns to
 * a bordered background and the bold variant to a borderless one.
 */
package tanks.client.android.ui.components

import android.widget.EditText
import android.widget.TextView

import tanks.client.ui.components.R

fun TextView.showErrorIndicator(show: Boolean) {
    setBackgroundResource(if (show) R.drawable.error_element_background else R.drawable.element_background_with_border)
}

fun EditText.showBoldErrorIndicator(show: Boolean) {
    setBackgroundResource(if (show) R.drawable.error_element_bold_background else R.drawable.element_background_without_border)
}

/**
 * The plain-call form some callers use.
 */
@JvmName("showErrorIndicatorOf")
fun showErrorIndicator(view: TextView, show: Boolean) = view.showErrorIndicator(show)
