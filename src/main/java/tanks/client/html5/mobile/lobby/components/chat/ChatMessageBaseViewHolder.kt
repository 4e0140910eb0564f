/*
 * The base holder for every chat row; the adapter binds each row only through update.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import projects.tanks.multiplatform.chat.types.ChatMessage

abstract class ChatMessageBaseViewHolder(
        view: View,
) : RecyclerView.ViewHolder(view) {

    abstract fun update(message: ChatMessage)

}
