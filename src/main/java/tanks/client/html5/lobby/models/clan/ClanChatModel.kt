/*
 * Implements the clan chat callbacks for message history and for single incoming messages with
 * empty bodies, so any chat data passed in is dropped.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatModelBase
import projects.tanks.multiplatform.chat.types.ChatMessage

class ClanChatModel() : ClanChatModelBase() {
    override fun showMessagesHistory(chatMessages: List<ChatMessage>) {
    }

    override fun receiveMessage(message: ChatMessage) {
    }
}
