/*
 * Row holder for WARNING messages. It finds the chat_message text view once, and each update
 * replaces that view's text with the message text.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View
import android.widget.TextView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.types.ChatMessage

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChatWarningMessageHolder(
    view: View,
    val gateway: ReduxToModelGateway<TOState>,
) : ChatMessageBaseViewHolder(view) {

    val message = view.findViewById<TextView>(R.id.chat_message)

    override fun update(message: ChatMessage) {
        this.message.text = message.text
    }
}
