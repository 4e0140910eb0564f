/*
 * Converts between dp and px with the system display density; for example, at density 2.0, 10dp is
 * 20px.
 */
package tanks.client.android.ui.extension

import android.content.res.Resources

fun dpToPx(dp: Float) =
    dp * Resources.getSystem().displayMetrics.density

@JvmName("dpToPxOf")
fun Float.dpToPx(): Float = dpToPx(this)

fun pxToDp(px: Float) =
    px / Resources.getSystem().displayMetrics.density

val dpi = Resources.getSystem().displayMetrics.densityDpi
