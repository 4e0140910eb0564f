/*
 * Shows a per-user context menu in the friends UI, driven by the redux store. mapStateToProps
 * picks out the current section, the selected user, whether the local player leads the matchmaking
 * group, and the selected user's online and in-battle status. onChange picks the item list for
 * that section, fills the header and ListView, and shows the container. Each ContextMenuItem pairs
 * a label with an action and an enable predicate. The adapter dims disabled items, and the click
 * listener skips their action but still closes the menu. Closing goes through dispatching
 * HideContextMenu, and the container is made invisible only when a later state has no
 * contextMenuUser.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.osgi.service.locale.LocalizationService

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsContextMenuUser
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

/**
 * Online and in-battle flags are looked up in remote user data under the selected user's id, so
 * they describe the user the menu is open for.
 */
class FriendsContextMenuFragment : ConnectedFragment<FriendsContextMenuFragment.State>(
    mapStateToProps = { store, _ ->
        State(
            currentSection = store.state.friendsUI.currentSection,
            contextMenuUser = store.state.friends.contextMenuUser,
            isLocalAndLeader = MatchmakingGroupActions.isLocalAndLeader(store.state.matchmakingGroup.members),
            isUserOnline = RemoteUserDataStorage.isOnline(store.state.remoteUserDataStorage.userIdToData[store.state.friends.contextMenuUser?.userId]),
            isUserInBattle = RemoteUserDataStorage.isInBattle(store.state.remoteUserDataStorage.userIdToData[store.state.friends.contextMenuUser?.userId])
        )
    }
) {
    // Both services are resolved through ServiceDelegate rather than passed in.
    private val localeService by ServiceDelegate<LocalizationService>()
    private val soundResources by ServiceDelegate<UiSoundResources>()

    // The views are found by id on first access, so they can be touched only after onCreateView
    // has inflated the layout.
    private val contextMenuContainer by lazyView<View>(R.id.contextmenu_container)
    private val contextMenuHeader by lazyView<TextView>(R.id.contextmenu_header)
    private val contextMenu by lazyView<ListView>(R.id.contextmenu)

    // Disabled on the local player's own entry.
    private val copyToClipboardContextMenuItem = ContextMenuItem(
        textIdRes = R.string.friends_context_menu_copy_to_clipboard,
        action = { copyToClipboard(it.uid) },
        isEnableCondition = { it.userId != store.state.user.id }
    )

    // Both users need this rank. For example, a target of rank 3 greys the item out even if the
    // local player is rank 10.
    private val MIN_RANK_TO_WRITE_PRIVATE = 4

    // The predicate reads the fragment's current state when it is evaluated, so the adapter and
    // the click check use the latest online and battle flags.
    private val writePrivateInChatContextMenuItem = ContextMenuItem(
        textIdRes = R.string.chat_write_privately,
        action = { writePrivateInChat(it.uid) },
        isEnableCondition = {
            it.rank >= MIN_RANK_TO_WRITE_PRIVATE &&
                store.state.user.rank >= MIN_RANK_TO_WRITE_PRIVATE &&
                it.userId != store.state.user.id &&
                state.isUserOnline &&
                !state.isUserInBattle
        }
    )

    // Removal asks first: the dialog text and buttons are configured before DialogActions.Show, so
    // the dialog opens already filled in.
    private val friendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,
        ContextMenuItem(
            textIdRes = R.string.friends_context_menu_remove,
            action = {
                store.dispatch(
                    TextDialogActions.Configure(
                        localeService.getText(R.string.friends_context_menu_remove_confirm, it.uid)
                    )
                )
                store.dispatch(
                    StandardDialogActions.Configure(
                        textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.cancel),
                            StandardDialogButton.SECOND to localeService.getText(R.string.yes)),
                        onClickListener = { button, _ ->
                            if (button == StandardDialogButton.SECOND) {
                                // Only SECOND, labelled yes, removes the friend; cancel does
                                // nothing. Here `it` is the outer action's user, because the
                                // listener names its own parameters.
                                store.dispatch(FriendsActions.RemoveFriend(it.userId))
                            }
                        }
                    )
                )
                store.dispatch(DialogActions.Show(DialogType.TEXT))
            }
        ),
        writePrivateInChatContextMenuItem,
    )

    // Reject and accept have no condition, so they are always enabled.
    private val incomingFriendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,
        ContextMenuItem(
            textIdRes = R.string.friends_context_menu_reject,
            action = { store.dispatch(FriendsActions.RejectRequest(it.userId)) }
        ),
        ContextMenuItem(
            textIdRes = R.string.friends_context_menu_apply,
            action = { store.dispatch(FriendsActions.AcceptedRequest(it.userId)) }
        ),
        writePrivateInChatContextMenuItem
    )

    // Removing from the group needs the local player to be leader and the target to be someone
    // else.
    private val matchMakingFriendsContextMenuItems = listOf(
        copyToClipboardContextMenuItem,
        ContextMenuItem(
            textIdRes = R.string.group_context_menu_remove,
            action = { store.dispatch(MatchmakingGroupActions.RemoveUser(it.userId)) },
            isEnableCondition = { state.isLocalAndLeader && it.userId != store.state.user.id }
        ),
        writePrivateInChatContextMenuItem
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.friends_context_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the backdrop container closes the menu.
        contextMenuContainer.setOnClickListener { hideContextMenu() }
    }

    override fun onChange(state: State, oldState: State?) {
        val contextMenuUser = state.contextMenuUser
        if (contextMenuUser != null) {
            val items = getContextMenuItems(state.currentSection)
            // In a section with no items, the request is dropped by dispatching HideContextMenu
            // instead of showing an empty menu.
            if (items.isNotEmpty()) {
                // The "<rank>" placeholder is replaced by the user's small rank image at 1.2 times
                // the text size.
                contextMenuHeader.text = "<rank> ${contextMenuUser.uid}"
                    .insertImages(
                        requireContext(),
                        "<rank>" to RanksBitmaps.getSmallRankResource(contextMenuUser.rank),
                        imageSize = 1.2f
                    )
                contextMenu.adapter =
                    ContextMenuListAdapter(requireContext(), contextMenuUser, items)
                // The listener uses the same items list as the adapter, so positions match.
                contextMenu.setOnItemClickListener { _, _, position, _ ->
                    val item = items[position]
                    // A disabled item can still be tapped; it only closes the menu.
                    if (item.isEnableCondition(contextMenuUser)) {
                        item.action(contextMenuUser)
                    }
                    hideContextMenu()
                }
                contextMenuContainer.visibility = View.VISIBLE
            } else {
                store.dispatch(FriendsActions.HideContextMenu)
            }
        } else {
            // INVISIBLE keeps the container's layout space while hiding it.
            contextMenuContainer.visibility = View.INVISIBLE
        }
    }

    // Any other section yields an empty list, which onChange treats as nothing to show.
    private fun getContextMenuItems(section: FriendsSection) = when (section) {
        FriendsSection.FRIENDS -> friendsContextMenuItems
        FriendsSection.INCOMING_FRIENDS -> incomingFriendsContextMenuItems
        FriendsSection.GROUP -> matchMakingFriendsContextMenuItems
        else -> emptyList()
    }

    // The friends screen is closed first, then private chat with this uid is opened.
    private fun writePrivateInChat(uid: String) {
        store.dispatch(FriendsActions.Close)
        store.dispatch(ChatActions.WritePrivateInChatFromAnySection(uid))
    }

    private fun hideContextMenu() {
        // The click sound plays on every hide, including backdrop taps and item clicks.
        soundResources.getOrCreate((tanks.client.ui.components.R.raw.mouse_click)).play()
        store.dispatch(FriendsActions.HideContextMenu)
    }

    private fun copyToClipboard(uid: String) {
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries a localized label and the uid as plain text.
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                localeService.getText(R.string.user_uid_clipboard_label),
                uid
            )
        )
    }

    // Clears the open menu in the store when the fragment is destroyed.
    override fun onDestroy() {
        store.dispatch(FriendsActions.HideContextMenu)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Holds only the slice of store state this menu reacts to; onChange receives it with the
    // previous value.
    data class State(
        val currentSection: FriendsSection,
        val contextMenuUser: FriendsContextMenuUser?,
        val isLocalAndLeader: Boolean,
        val isUserOnline: Boolean,
        val isUserInBattle: Boolean,
    ) : RState

    // With no isEnableCondition given, an item is always enabled.
    data class ContextMenuItem(
        val textIdRes: Int,
        val action: (user: FriendsContextMenuUser) -> Unit,
        val isEnableCondition: (user: FriendsContextMenuUser) -> Boolean = { true }
    )

    class ContextMenuListAdapter(
        private val context: Context,
        private val user: FriendsContextMenuUser,
        private val items: List<ContextMenuItem>
    ) : BaseAdapter() {
        private val localeService by ServiceDelegate<LocalizationService>()
        // Opacity used for items whose condition is false.
        val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = items[position]
            val inflater = LayoutInflater.from(context)
            // Reuses the recycled row when the ListView supplies one.
            val view = convertView ?: inflater.inflate(R.layout.chat_contextmenu_list_item, parent, false)
            view.findViewById<TextView>(R.id.text).apply {
                text = localeService.getText(item.textIdRes)
                // The condition is evaluated on every bind, with the user fixed when the adapter
                // was created.
                alpha = if (item.isEnableCondition(user)) 1.0f else DISABLED_CONTEXT_MENU_ITEM_ALPHA
            }
            return view
        }

        override fun getItem(position: Int) = items[position]

        // Row ids are simply positions.
        override fun getItemId(position: Int) = position.toLong()

        override fun getCount() = items.size
    }
}
