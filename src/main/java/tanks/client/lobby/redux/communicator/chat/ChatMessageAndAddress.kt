/*
 * Holds a message with an optional address, and starts with no text and no address.
 */
package tanks.client.lobby.redux.communicator.chat

data class ChatMessageAndAddress(val message: String = "", val address: ChatAddress? = null)
