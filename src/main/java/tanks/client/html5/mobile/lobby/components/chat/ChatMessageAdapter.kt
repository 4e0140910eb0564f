/*
 * Fills a RecyclerView from state.messages. Each message type gets its own view type number,
 * layout and holder class, and binding passes the message at that position to the holder's update.
 */
package tanks.client.html5.mobile.lobby.components.chat

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.chat.types.MessageType

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ChatMessageAdapter : RecyclerView.Adapter<ChatMessageBaseViewHolder>() {

    /**
     * Must be assigned before the RecyclerView queries the adapter. Assigning it does not refresh
     * the list by itself.
     */
    lateinit var state: ChatFragment.State

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    // View types: 0 - user, 1 - system, 2 - warning
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageBaseViewHolder = when(viewType) {
        1 -> ChatSystemMessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_system_message_layout, parent, false), gateway)
        2 -> ChatWarningMessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_warning_message_layout, parent, false), gateway)
        else -> ChatUserMessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_user_message_layout, parent, false), gateway)
    }

    /**
     * This when has no else branch, so it must cover every MessageType value; a new type would not
     * compile until it gets a view type.
     */
    override fun getItemViewType(position: Int): Int = when(state.messages[position].messageType) {
        MessageType.USER -> 0
        MessageType.SYSTEM -> 1
        MessageType.WARNING -> 2
    }

    override fun getItemCount(): Int = state.messages.size

    override fun onBindViewHolder(holder: ChatMessageBaseViewHolder, position: Int) {
        holder.update(state.messages[position])
    }
}
