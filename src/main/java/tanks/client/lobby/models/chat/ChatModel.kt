/*
 * Pushes the server's chat configuration and message updates into the store as ChatActions. While
 * loaded, it also listens for the chat screen's send and channel actions and calls the server for
 * them. The subscription is keyed by this model, opened in objectLoaded and removed in
 * objectUnloaded.
 */
package tanks.client.lobby.models.chat

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.chat.models.chat.chat.ChatModelBase
import projects.tanks.multiplatform.chat.types.ChatMessage
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.chat.ChatActions

/**
 * Moves the chat configuration and messages into the store, and sends the messages and channel
 * changes the chat screen dispatches to the server.
 */
class ChatModel : ChatModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(ChatActions.Configure(initParam))
        gateway.subscribe(this) {
            add(ChatActions.SendMessage::class) { action ->
                val channel = gateway.store.state.chat.currentChannel ?: gateway.store.state.chat.channelsMap.keys.firstOrNull() ?: ""
                // The channel is the current one, else the first key of channelsMap, else an empty
                // string, so a message is still sent before a channel is chosen.
                server.sendMessage(action.targetUserName, action.addressMode, channel, action.message)
            }
            add(ChatActions.ChangeChannel::class) { action -> server.changeChannel(action.channel) }
        }
    }

    override fun cleanUsersMessages(uid: String) {
        gateway.dispatch(ChatActions.CleanUsersMessages(uid))
    }

    override fun showMessages(messages: List<ChatMessage>) {
        gateway.dispatch(ChatActions.AddMessages(messages))
    }

    override fun updateTypingSpeedAntifloodParams(symbolCost: Int, enterCost: Int) {
        gateway.dispatch(ChatActions.UpdateTypingSpeedAntifloodParams(symbolCost, enterCost))
    }

    override fun objectUnloaded() {
        // Unsubscribing first means that send and channel actions dispatched from here on no
        // longer reach the server.
        gateway.unsubscribe(this)
        gateway.dispatch(ChatActions.ChatUnloaded)
    }
}
