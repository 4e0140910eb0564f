/*
 * Holds the chat Redux actions, two thunks and the reducer that turns each action into a new
 * ChatState. The AddMessages thunk files incoming messages by channel. Before a channel is
 * selected, it replaces the first configured channel's list; afterwards it merges per channel with
 * a size cap and recomputes the notification flag. It then hands results to the reducer through
 * SetHasNotification and SetMessages. Configure has to be reduced first, because without channels
 * AddMessages drops its batch.
 */
package tanks.client.lobby.redux.communicator.chat

import alternativa.types.currentTimeMillis

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection

object ChatActions {

    /**
     * Limits the size of each incoming batch per channel and, when trimming applies, the merged
     * list of a channel.
     */
    private const val MAX_CHANNEL_SIZE = 100

    data class Configure(val config: ChatCC) : Action
    data class ShowContextMenu(val user: ChatUser) : Action

    object HideContextMenu : Action
    data class CleanUsersMessages(val uid: String) : Action
    /**
     * Returns without dispatching anything when channelsMap is empty. The first key, from
     * Configure's channel order, serves as the default channel.
     */
    data class AddMessages(val messages: List<ChatMessage>) : Thunk<Unit>(Thunk@{ store ->
        val chatState = store.state.chat
        val defaultChannel = chatState.channelsMap.keys.firstOrNull() ?: return@Thunk
        if (chatState.currentChannel == null) store.addMessagesIfChatNotLoaded(messages, defaultChannel)
        else store.addMessagesIfChatLoaded(messages, chatState.currentChannel)
    })

    /**
     * Overwrites whatever the default channel held instead of appending. The flag turns on if at
     * least one message comes from a sender who is not ignored, whether private or not.
     */
    private fun Store<TOState>.addMessagesIfChatNotLoaded(messages: List<ChatMessage>, defaultChannel: String) {
        val messagesByChannelMap = state.chat.messagesByChannel.toMutableMap()
        messagesByChannelMap[defaultChannel] = messages
        val hasMessageNotifications = messages.any { !state.chat.isIgnoredUser(it.sourceUser, state.user.id) }
        if (hasMessageNotifications) dispatch(SetHasNotification(true))
        dispatch(SetMessages(messagesByChannelMap))
    }

    data class SetMessages(val messages: Map<String, List<ChatMessage>>) : Action
    data class SetHasNotification(val hasNotification: Boolean) : Action
    object FirstChannelMessagesLoad : Action
    private fun Store<TOState>.addMessagesIfChatLoaded(messages: List<ChatMessage>, currentChannel: String) {
        val chatState = state.chat
        val myUserUid = state.user.uid
        val messagesByChannelMap = chatState.messagesByChannel.toMutableMap()
        // Messages with a null channel are counted under the current channel.
        val newMessagesByChannel = messages.groupBy { it.channel ?: currentChannel }
        var containsPrivateNotification = false
        newMessagesByChannel.forEach { (channel, newMessages) ->
            val newMessagesCapped = newMessages.takeLast(MAX_CHANNEL_SIZE)
            if (hasPrivateMessages(myUserUid, newMessagesCapped, this)) containsPrivateNotification = true
            val oldMessages = chatState.messagesByChannel[channel] ?: emptyList()
            // chatState is a snapshot taken before this loop, so on a first load every channel in
            // the batch takes this branch and dispatches FirstChannelMessagesLoad. The new batch
            // goes in front of the stored messages.
            val oldAndNewMessages = if (chatState.isFirstChannelMessagesLoad) {
                dispatch(FirstChannelMessagesLoad)
                newMessagesCapped + oldMessages
            } else oldMessages + newMessagesCapped
            // The merged list is trimmed only when the chat section is hidden, the channel is not
            // the current one, or a scroll is pending. Otherwise the visible channel can grow,
            // e.g. 90 old plus 30 new keeps all 120 instead of the last 100.
            val overflow = !state.communicator.isDisplayed(CommunicatorSection.CHAT) || channel != currentChannel || chatState.isNeedScroll
            val updatedMessages = if (overflow) oldAndNewMessages.takeLast(MAX_CHANNEL_SIZE) else oldAndNewMessages
            messagesByChannelMap[channel] = updatedMessages
        }
        // An existing notification is kept only while some channel still holds a private message for this user
        val newHasNotification = if (chatState.hasNotification && !containsPrivateNotification) {
            // Scans every channel in the merged map, including channels this batch did not touch.
            messagesByChannelMap.any { entry -> hasPrivateMessages(myUserUid, entry.value, this) }
        }
        else {
            chatState.hasNotification || containsPrivateNotification
        }
        val isChatOpen = state.communicator.isDisplayed(CommunicatorSection.CHAT)
        // The notification is always cleared while the chat section is displayed.
        dispatch(SetHasNotification(hasNotification = newHasNotification && !isChatOpen))
        dispatch(SetMessages(messagesByChannelMap))
    }

    /**
     * True if a message is private, targets userUid and comes from a sender who is not ignored.
     */
    private fun hasPrivateMessages(userUid: String, messages: List<ChatMessage>, store: Store<TOState>): Boolean {
        return messages.any {
            it.addressMode == ChatAddressMode.PRIVATE && it.targetUser?.uid == userUid
                && !store.state.chat.isIgnoredUser(it.sourceUser, store.state.user.id)
        }
    }

    data class SaveChatMessage(val message: ChatMessageAndAddress) : Action

    /**
     * In the reducer this only stamps lastMessageTime and requests a scroll.
     */
    data class SendMessage(val targetUserName: String, val addressMode: ChatAddressMode, val message: String) : Action

    data class ChangeChannel(val channel: String) : Action

    /**
     * Replaces the whole chat state with ChatState() defaults.
     */
    object ChatUnloaded : Action

    object ShowKeyboard : Action

    object HideKeyboard : Action

    object ResetNeedScroll : Action

    data class UpdateTypingSpeedAntifloodParams(val symbolCost: Int, val enterCost: Int) : Action

    data class IgnoreUserMessages(val userId: Long) : Action

    data class ShowUserMessages(val userId: Long) : Action

    /**
     * Any action not matched here returns the same state object unchanged.
     */
    fun reduce(action: Any, state: ChatState): ChatState {
        return when (action) {
            is Configure -> {
                // Maps sid to name in config order. If a sid repeats, the later name wins and the
                // key keeps its first position.
                val channelsMap = action.config.channels.associate { it.sid to it.name }
                state.copy(config = action.config, channelsMap = channelsMap)
            }
            is SaveChatMessage -> state.copy(chatMessage = action.message)
            is SetMessages -> state.copy(messagesByChannel = action.messages)
            is CleanUsersMessages -> state.copy(messagesByChannel = cleanupAllMessagesByUser(action.uid, state.messagesByChannel))
            is SetHasNotification -> state.copy(hasNotification = action.hasNotification)
            is ShowContextMenu -> state.copy(contextMenuUser = action.user)
            is HideContextMenu -> state.copy(contextMenuUser = null)
            is ChangeChannel -> state.copy(currentChannel = action.channel, isNeedScroll = true)
            is ChatUnloaded -> ChatState()
            is ShowKeyboard -> state.copy(isKeyboardShown = true)
            is HideKeyboard -> state.copy(isKeyboardShown = false)
            is SendMessage -> state.copy(lastMessageTime = currentTimeMillis(), isNeedScroll = true)
            is ResetNeedScroll -> state.copy(isNeedScroll = false)
            is FirstChannelMessagesLoad -> state.copy(isFirstChannelMessagesLoad = false)
            is UpdateTypingSpeedAntifloodParams -> state.copy(symbolCost = action.symbolCost, enterCost = action.enterCost)
            is IgnoreUserMessages -> {
                // Adding an id already in the set changes nothing. The whole set is still written
                // to storage as strings.
                val blockedUsers = state.ignoredUserIds + action.userId
                storageService.accountsStorage.putStringSet("CHAT_BLOCKED_USER_IDS", blockedUsers.map { it.toString() }.toSet())
                state.copy(ignoredUserIds = blockedUsers)
            }
            is ShowUserMessages -> {
                // Removing an id that is not in the set leaves it unchanged but still rewrites
                // storage.
                val blockedUsers = state.ignoredUserIds - action.userId
                storageService.accountsStorage.putStringSet("CHAT_BLOCKED_USER_IDS", blockedUsers.map { it.toString() }.toSet())
                state.copy(ignoredUserIds = blockedUsers)
            }
            else -> state
        }
    }

    /**
     * Removes, in every channel, messages sent by or addressed to uid. A channel left with no
     * messages stays in the map as an empty list.
     */
    private fun cleanupAllMessagesByUser(uid: String, messagesByChannel: Map<String, List<ChatMessage>>): Map<String, List<ChatMessage>> =
        messagesByChannel.mapValues { (_, messages) -> messages.filter { it.sourceUser?.uid != uid && it.targetUser?.uid != uid } }

    /**
     * Opens the communicator, then stores a private address for uid so that the composed message
     * targets that user.
     */
    data class WritePrivateInChatFromAnySection(val uid: String) : Thunk<Unit>({ store ->
        val address = ChatMessageAndAddress(address = ChatAddress(uid, ChatAddressMode.PRIVATE))
        store.dispatch(CommunicatorActions.Open)
        store.dispatch(SaveChatMessage(address))
    })
}
