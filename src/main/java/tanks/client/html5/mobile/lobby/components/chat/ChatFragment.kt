/*
 * Shows the current channel's chat messages in a bottom-anchored RecyclerView, plus a context menu
 * for one chosen user, all driven by the store's chat state. The connect lambda maps
 * store.state.chat to State, and onChange applies each new State. It toggles the menu overlay and
 * rebuilds the menu for contextMenuUser, then passes the State to the message adapter and
 * refreshes or scrolls based on which fields changed. Menu clicks dispatch ChatActions or
 * FriendsActions, then always play a click sound and dispatch HideContextMenu.
 */
package tanks.client.html5.mobile.lobby.components.chat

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.chat.ChatAddress
import tanks.client.lobby.redux.communicator.chat.ChatMessageAndAddress
import tanks.client.lobby.redux.communicator.chat.ChatUser
import tanks.client.lobby.redux.friends.FriendsActions

/**
 * Builds State from the chat slice; when no list is stored for currentChannel, messages becomes an
 * empty list rather than null.
 */
class ChatFragment : ConnectedFragment<ChatFragment.State>({ store, props ->
    store.state.chat.let {
        State(
            currentChannel = it.currentChannel,
            messages = it.messagesByChannel[it.currentChannel].orEmpty(),
            contextMenuUser = it.contextMenuUser,
            isNeedScroll = it.isNeedScroll,
            blockedUserIds = it.ignoredUserIds
        )
    }
}) {
    // As a data class, State is compared field by field, which is what onChange relies on when it
    // checks messages and blockedUserIds against the previous State.
    data class State(
        val currentChannel: String?,
        val messages: List<ChatMessage>,
        val contextMenuUser: ChatUser?,
        val isNeedScroll: Boolean,
        val blockedUserIds: Set<Long>
    ) : RState


    private val localeService by ServiceDelegate(LocalizationService::class, null)
    private val soundResources by ServiceDelegate(UiSoundResources::class, null)

    private val recyclerView by lazyView<RecyclerView>(R.id.chat_messages_container)
    private val contextMenuContainer by lazyView<View>(R.id.chat_contextmenu_container)
    private val contextMenuHeader by lazyView<TextView>(R.id.chat_contextmenu_header)
    private val contextMenu by lazyView<ListView>(R.id.chat_contextmenu)

    private val adapter = ChatMessageAdapter()
    // Assigned in onViewCreated, so it must not be read before the view exists.
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext()).apply {
            // Stacks items from the bottom, so a short message list sits at the bottom like a chat
            // log.
            stackFromEnd = true
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    // The action runs on click only if isEnableCondition holds for that user at that moment; the
    // same condition dims the row in ContextMenuListAdapter.
    data class ContextMenuItem(
        val textIdRes: Int,
        val action: (ChatUser) -> Unit,
        val isEnableCondition: (ChatUser) -> Boolean = { true })

    // Both items save a draft whose only content is an address to the user's uid, public or
    // private.
    private val contextMenuChatWriteItems = listOf(
        ContextMenuItem(R.string.chat_write_publicly, {
            store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(it.uid, ChatAddressMode.PUBLIC_ADDRESSED))))
        }),
        ContextMenuItem(R.string.chat_write_privately, {
            store.dispatch(ChatActions.SaveChatMessage(ChatMessageAndAddress(address = ChatAddress(it.uid, ChatAddressMode.PRIVATE))))
        })
    )

    private val contextMenuShowItem =
        ContextMenuItem(R.string.chat_show_user_messages, { store.dispatch(ChatActions.ShowUserMessages(it.userId)) })

    private val contextMenuIgnoreItem =
        ContextMenuItem(
            R.string.chat_ignore_user_messages,
            { store.dispatch(ChatActions.IgnoreUserMessages(it.userId)) },
            { it.chatModeratorLevel == ChatModeratorLevel.NONE })

    private val contextMenuCopyItem =
        ContextMenuItem(R.string.chat_copy_name, { copyToClipboard(it.uid) })

    // Conditions read store.state when called. For a user in incoming but not accepted, invite is
    // disabled and accept is enabled; for an accepted friend, both are disabled.
    private val contextMenuFriendsItems = listOf(
        ContextMenuItem(R.string.chat_context_menu_invite_to_friends,
            { store.dispatch(FriendsActions.SendRequestToFriends(it.userId)) },
            { !store.state.friends.accepted.contains(it.userId) && !store.state.friends.incoming.contains(it.userId) }),
        ContextMenuItem(R.string.chat_context_menu_accept_to_friends,
            { store.dispatch(FriendsActions.AcceptedRequest(it.userId)) },
            { !store.state.friends.accepted.contains(it.userId) && store.state.friends.incoming.contains(it.userId) }))

    private fun hideContextMenu(){
        soundResources.getOrCreate(tanks.client.ui.components.R.raw.mouse_click).play()
        store.dispatch(ChatActions.HideContextMenu)
    }

    private fun copyToClipboard(uid: String) {
        // The clipboard entry gets a localized label and the plain uid as its text.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(localeService.getText(R.string.user_uid_clipboard_label), uid)
        clipboard.setPrimaryClip(clip)
    }

    override fun onChange(state: State, oldState: State?) {
        // The overlay is shown exactly when the state names a context menu user.
        contextMenuContainer.visible(state.contextMenuUser != null)

        state.contextMenuUser?.let {
            contextMenuHeader.text =
                "<rank> ${it.uid}".insertImages(requireContext(), "<rank>" to RanksBitmaps.getSmallRankResource(it.rank), imageSize = 1.2f)

            configureContextMenu(it)
        }

        adapter.state = state
        // On the first State there is nothing to compare against, so the list is only refreshed;
        // stackFromEnd already keeps the bottom in view.
        if (oldState == null) {
            adapter.notifyDataSetChanged()
        } else if (state.currentChannel != oldState.currentChannel) {
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(state.messages.lastIndex)
        } else if (state.messages != oldState.messages || state.blockedUserIds != oldState.blockedUserIds) {
            adapter.notifyDataSetChanged()
            // Follow new messages only when already at the bottom or when a scroll was requested
            if (!recyclerView.canScrollVertically(1) || state.isNeedScroll) {
                recyclerView.scrollToPosition(state.messages.lastIndex)
            }
            // Clearing the flag makes a requested scroll happen once. The resulting onChange keeps
            // the same messages and channel, so it enters none of these branches.
            if (state.isNeedScroll)
                store.dispatch(ChatActions.ResetNeedScroll)
        }
    }

    private fun configureContextMenu(user: ChatUser) {
        val items = getContextItems(user)
        contextMenu.adapter = ContextMenuListAdapter(requireContext(), user, items)

        // The listener captures this call's items and user, and each later onChange replaces it
        // with a fresh one.
        contextMenu.setOnItemClickListener { _, _, position, _ ->
            items[position]
                .takeIf { it.isEnableCondition(user) }
                ?.action(user)
            hideContextMenu()
        }
    }

    private fun getContextItems(user: ChatUser): List<ContextMenuItem> {
        // The list always holds six items: two write items, then show or ignore, then copy, then
        // the two friend items.
        return arrayListOf<ContextMenuItem>().apply {
            addAll(contextMenuChatWriteItems)
            // Show replaces Ignore for users already ignored, so exactly one of the two appears.
            if (store.state.chat.ignoredUserIds.contains(user.userId)) {
                add(contextMenuShowItem)
            } else {
                add(contextMenuIgnoreItem)
            }
            add(contextMenuCopyItem)
            addAll(contextMenuFriendsItems)
        }
    }

    // Renders ContextMenuItem rows for one user; positions match the list built by
    // getContextItems, which the click listener indexes.
    class ContextMenuListAdapter(
        private val context: Context,
        private val user: ChatUser,
        private val items: List<ContextMenuItem>
    ) : BaseAdapter() {
        private val localeService by ServiceDelegate(LocalizationService::class, null)

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = items[position]
            // Reuses a recycled row when ListView supplies one, and inflates a new one otherwise.
            val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.chat_contextmenu_list_item, parent, false)) as View
            (view.findViewById<TextView>(R.id.text)).apply {
                text = localeService.getText(item.textIdRes)
                // Disabled items are shown dimmed
                alpha = if (item.isEnableCondition(user)) 1f else 0.3f
            }
            return view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * Alpha for a disabled context menu item, the same value getView applies directly.
 */
const val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f
