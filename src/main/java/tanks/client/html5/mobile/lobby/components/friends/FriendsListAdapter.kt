/*
 * Binds the friends list to RecyclerView rows, picking an add-to-group row or a plain user row for
 * each entry. listItems is lateinit and must be set before the adapter is queried. Every holder
 * gets the same gateway, and each holder's onRemove is called when it leaves the window.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons

class FriendsListAdapter : RecyclerView.Adapter<FriendsListItemBaseViewHolder>() {

    lateinit var listItems: List<FriendListItem>

    /**
     * Resolved through ServiceDelegate and passed into every view holder created below.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Gets the user id of every row bound. Rebinding the same user adds that id again, so entries
     * can repeat.
     */
    var boundItems: MutableList<Long> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FriendsListItemBaseViewHolder {
        return LayoutInflater.from(parent.context).let {
            when (viewType) {
                // Type 1 comes from getItemViewType for entries with ADD_TO_GROUP buttons. Every
                // other type falls through to the plain user row.
                1 -> AddToGroupViewHolder(
                    it.inflate(
                        R.layout.friends_list_item_add_to_group,
                        parent,
                        false
                    ),
                    gateway
                )

                else -> UserListItemViewHolder(
                    it.inflate(
                        R.layout.friends_list_item,
                        parent,
                        false
                    ),
                    gateway
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (listItems[position].buttons) {
            FriendListItemButtons.ADD_TO_GROUP -> 1
            else -> 0
        }
    }

    override fun getItemId(position: Int): Long {
        // Uses the user id as the item id rather than the position.
        return listItems[position].userId
    }

    override fun getItemCount(): Int {
        return listItems.count()
    }

    override fun onBindViewHolder(
        holder: FriendsListItemBaseViewHolder,
        position: Int
    ) {
        val listItem = listItems[position]
        holder.update(listItem)
        boundItems.add(listItem.userId)
    }

    override fun onViewDetachedFromWindow(holder: FriendsListItemBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Lets the holder release its own state when its row scrolls off or is removed.
        holder.onRemove()
    }

}
