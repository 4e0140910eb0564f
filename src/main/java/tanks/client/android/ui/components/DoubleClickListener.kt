/*
 * Calls listener only when a click follows the previous one within doubleClickTimeDelta
 * milliseconds, for example clicks at 1000 and 1150 ms.
 */
package tanks.client.android.ui.components

import android.view.View

class DoubleClickListener @JvmOverloads constructor(val listener: (v: View) -> Unit, var doubleClickTimeDelta: Int = 200) : View.OnClickListener {
    var lastClickTime = 0L

    override fun onClick(v: View) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < doubleClickTimeDelta) {
            listener(v)
        }
        lastClickTime = time
    }
}
