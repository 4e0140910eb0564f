package tanks.client.html5.mobile.lobby.components.home

const val BANNER_SWITCH_DELAY = 10000L
const val BANNER_TRANSITION_TIME = 600L
const val ENABLED_PLAY_BUTTON_ALPHA = 1.0f
/**
 * Alpha runs from 0 to 1, so a disabled play button is drawn at 30% opacity.
 */
const val DISABLED_PLAY_BUTTON_ALPHA = 0.3f
