/*
 * Base for friend list row holders: each one wraps its row view and must refresh itself from a
 * FriendListItem and handle removal.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tanks.client.lobby.redux.friends.FriendListItem

abstract class FriendsListItemBaseViewHolder(val view: View): RecyclerView.ViewHolder(view) {
    abstract fun onRemove()
    abstract fun update(listItem: FriendListItem)
}
