/*
 * Binds one FriendListItem to a reused row view and turns taps on it into store dispatches through
 * the gateway. update fills in the rank, the uid with its style, the group-owner mark, the info
 * text and the new marker. It then shows at most one group of action controls, chosen by the
 * item's buttons value, and binds their click handlers to that item's userId. onRemove reads the
 * item stored by the last update, so update must have run first because listItem is lateinit.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.android.ui.extension.showLoaderAnimation
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsContextMenuUser
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class UserListItemViewHolder(
        view: View,
        private val gateway: ReduxToModelGateway<TOState>
) : FriendsListItemBaseViewHolder(view) {

    /**
     * Resolved through ServiceDelegate and used only to fetch the same-user suffix text.
     */
    private val localeService by ServiceDelegate<LocalizationService>()
    /**
     * Set by each update and read later by onRemove.
     */
    private lateinit var listItem: FriendListItem

    private val rankView: ImageView = view.findViewById(R.id.rank)
    private val uidView: AppCompatTextView = view.findViewById(R.id.uid)
    private val groupOwnerView: View = view.findViewById(R.id.group_owner)
    private val infoView: TextView = view.findViewById(R.id.info)
    private val newMarker: View = view.findViewById(R.id.new_marker)
    private val contextButton: View = view.findViewById(R.id.context_menu_label)
    private val cancelAndAddButtons: View = view.findViewById(R.id.cancel_and_add_buttons)
    private val acceptButton: View = view.findViewById(R.id.add_button)
    private val rejectButton: View = view.findViewById(R.id.cancel_button)
    private val marked: View = view.findViewById(R.id.marked)
    private val addToGroupButton: View = view.findViewById(R.id.add_to_group_button)
    private val waitingToAdd: ImageView = view.findViewById(R.id.loader)
    /**
     * Holds every view the button switch can make visible, so they can all be hidden before each
     * bind. acceptButton and rejectButton are not in it; only cancelAndAddButtons is toggled for
     * them.
     */
    private val allButtons: List<View> = listOf(
            contextButton,
            cancelAndAddButtons,
            addToGroupButton,
            waitingToAdd,
            marked
    )

    override fun update(listItem: FriendListItem) {
        this.listItem = listItem
        // The listener is replaced on every bind, so a reused row opens the context menu for its
        // current user, not a previous one.
        view.setOnClickListener {
            gateway.dispatch(
                    FriendsActions.ShowContextMenu(FriendsContextMenuUser(
                            userId = listItem.userId,
                            rank = listItem.rank,
                            uid = listItem.uid
                    ))
            )
        }

        rankView.setImageResource(RanksBitmaps.getBigRankResource(listItem.rank))
        uidView.text = listItem.uid

        // For the same user, the plain uid set just above is overwritten with the uid, a space and
        // the localized mark.
        if (listItem.isSameUser) {
            uidView.text = listItem.uid + " " + localeService.getText(R.string.friends_list_same_user_mark)
        }
        // The style comes from the item, so a row reused for a different item does not keep the
        // old appearance.
        TextViewCompat.setTextAppearance(uidView, listItem.uidStyle)

        // Group owner.
        groupOwnerView.visible(listItem.isGroupOwner)

        // Info
        infoView.text = listItem.info
        TextViewCompat.setTextAppearance(infoView, listItem.infoStyle)

        // Is new marker.
        newMarker.visible(listItem.isNew)

        // Action buttons.
        allButtons.forEach { it.visibility = View.GONE }
        when (listItem.buttons) {
            FriendListItemButtons.DEFAULT -> contextButton.visibility = View.VISIBLE
            // Shows the accept/reject pair and binds both buttons to this item's userId.
            FriendListItemButtons.CANCEL_AND_ADD -> enableAcceptAndRejectButtons(listItem)
            FriendListItemButtons.ADD -> {
                addToGroupButton.visibility = View.VISIBLE
                addToGroupButton.setOnClickListener {
                    // Invites this row's user to the matchmaking group.
                    gateway.dispatch(MatchmakingGroupActions.Invite(listItem.userId))
                }
            }
            // WAITING shows the loader image in place of any button.
            FriendListItemButtons.WAITING -> showLoaderAnimation(waitingToAdd)
            FriendListItemButtons.MARKED -> marked.visibility = View.VISIBLE
            else -> {
                // No buttons.
            }
        }
    }

    /**
     * Listeners are set again on every call, so each click targets the userId of the item
     * currently bound, not one captured by an earlier bind.
     */
    private fun enableAcceptAndRejectButtons(listItem: FriendListItem) {
        cancelAndAddButtons.visibility = View.VISIBLE
        acceptButton.setOnClickListener {
            gateway.dispatch(FriendsActions.AcceptedRequest(listItem.userId))
        }
        rejectButton.setOnClickListener { gateway.dispatch(FriendsActions.RejectRequest(listItem.userId)) }
    }

    /**
     * Only rows flagged new dispatch RemoveNew for their userId; rows without the flag send
     * nothing.
     */
    override fun onRemove() {
        if (listItem.isNew) {
            gateway.dispatch(FriendsUIActions.RemoveNew(listItem.userId))
        }
    }
}
