package tanks.client.android.ui.extension

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Calls afterTextChanged after every change of the text; returns the watcher so it can be removed.
 */
fun TextView.addTextChangedListener(afterTextChanged: (Editable?) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s)
        }
    }
    addTextChangedListener(watcher)
    return watcher
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hides the keyboard of whatever view of this fragment's activity has the focus.
 */
fun Fragment.hideKeyboard() {
    (activity?.currentFocus ?: view)?.hideKeyboard()
}

/**
 * The screen density in dots per inch, as the dpi value holds it.
 */
fun getDpi(): Int = dpi

/**
 * Where the view's top left corner lies on the screen, as x and y in pixels.
 */
val View.locationOnScreen: IntArray
    get() = IntArray(2).also { getLocationOnScreen(it) }
