package tanks.client.html5.mobile.lobby.components.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

/**
 * Separator character for each address mode; PUBLIC_TO_ALL maps to no separator.
 */
fun ChatAddressMode.separator(): String = when(this) {
    ChatAddressMode.PUBLIC_TO_ALL -> ""
    ChatAddressMode.PUBLIC_ADDRESSED -> ";"
    ChatAddressMode.PRIVATE -> ":"
}
