/*
 * Immutable user record: id, uid, rank and chat moderator level, compared by value.
 */
package tanks.client.lobby.redux.communicator.chat

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

data class ChatUser(
        val userId: Long,
        val uid: String,
        val rank: Int,
        val chatModeratorLevel: ChatModeratorLevel)
