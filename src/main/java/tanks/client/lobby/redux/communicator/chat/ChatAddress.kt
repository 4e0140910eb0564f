/*
 * Pairs a chat target uid with its mode and compares by value.
 */
package tanks.client.lobby.redux.communicator.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

data class ChatAddress(val uid: String, val mode: ChatAddressMode)
