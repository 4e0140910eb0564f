/*
 * Immutable chat state: the current channel, messages grouped per channel, message costs, UI flags
 * and ignored user ids. isIgnoredUser uses these ids to decide whether a sender counts as ignored.
 */
package tanks.client.lobby.redux.communicator.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

/**
 * When ignoredUserIds is not passed, the default is read from account storage, and stored strings
 * that are not numbers are dropped. copy() reuses the existing set and does not read storage
 * again.
 */
data class ChatState(
        val currentChannel: String? = null,
        val contextMenuUser: ChatUser? = null,
        val chatMessage: ChatMessageAndAddress? = null,
        val config: ChatCC? = null,
        val channelsMap: Map<String, String> = emptyMap(),
        val messagesByChannel: Map<String, List<ChatMessage>> = emptyMap(),
        val symbolCost: Int = 0,
        val enterCost: Int = 0,
        val lastMessageTime: Long = 0L,
        val isFirstChannelMessagesLoad:Boolean = true,
        val hasNotification: Boolean = false,
        val isNeedScroll:Boolean = false,
        val isKeyboardShown:Boolean = false,
        val ignoredUserIds: Set<Long> = storageService.accountsStorage.getStringSet("CHAT_BLOCKED_USER_IDS", emptySet()).mapNotNull { it.toLongOrNull() }.toSet()) {

    fun isIgnoredUser(userStatus: UserStatus?, localUserId: Long): Boolean {
        // A missing status never counts as ignored.
        if (userStatus == null) return false
        // Sender 5 in ignoredUserIds with level NONE, seen by local user 7, is ignored; the local
        // user and moderators never are.
        return userStatus.userId != localUserId
                && ignoredUserIds.contains(userStatus.userId)
                && userStatus.chatModeratorLevel == ChatModeratorLevel.NONE
    }
}
