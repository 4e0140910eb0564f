package tanks.client.html5.mobile.lobby.components.chat

/**
 * Opacity for context menu entries that are shown but disabled; 1.0 would be fully opaque.
 */
const val DISABLED_CONTEXT_MENU_ITEM_ALPHA = 0.3f
