/*
 * Defines the holder contract: bind by item id and react to window attach and detach.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AnnouncementBaseHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun onBind(id: Long)
    abstract fun onAttached()
    abstract fun onDetached()
}
