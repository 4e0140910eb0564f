/*
 * Adds a vertical DividerItemDecoration to a RecyclerView, drawn with the given drawable resource.
 */
@file:JvmName("CreatorTagDialogKt")

package tanks.client.html5.mobile.lobby.components.dialog.types

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setDivider(@DrawableRes drawableResource: Int) {
        val divider = DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL)
        // If the drawable resolves to null, no decoration is added at all.
        ContextCompat.getDrawable(context, drawableResource)?.let {
                divider.setDrawable(it)
                addItemDecoration(divider)
        }
}
