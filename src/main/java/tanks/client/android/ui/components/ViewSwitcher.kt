package tanks.client.android.ui.components

import android.view.View
import androidx.annotation.IdRes

/**
 * Переключатель отображения view
 * Пример использования:
 * // View
 * Layout:
 *                                 <LinearLayout id="first">...</LinearLayout>
 * <LinearLayout>
 *                                 <LinearLayout id="second">...</LinearLayout>
 * </LinearLayout>
 *
 * // Fragment/Activity
 * val viewSwitcher = ViewSwitcher(view, intArrayOf(R.id.first, R.id.second))
 * viewSwitcher.switchTo(R.id.second)
 */
class ViewSwitcher(
    val view: View,
    viewResIds: IntArray,
    private val hideFlag: Int = View.GONE
) {
    /**
     * The id array is copied into a list, so later changes to the caller's array do not affect
     * switching.
     */
    private val viewResIdList = viewResIds.toList()

    fun switchTo(viewResId: Int) {
        // All listed views are hidden first and the target is shown last. The target does not need
        // to be in the list.
        viewResIdList.forEach { getView(it).visibility = hideFlag }
        // An id missing from the layout makes this throw.
        getView(viewResId).visibility = View.VISIBLE
    }

    private fun getView(@IdRes viewResId: Int): View {
        return view.findViewById(viewResId)
    }
}
